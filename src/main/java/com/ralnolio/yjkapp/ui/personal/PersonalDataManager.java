/*
 * Compares and stores profile data for two kinds of user, referred to in the code as the chatter
 * and the counselor. The two comparators walk a local and a remote MediaChatterInfo field by
 * field, stop at the first difference and log which field it was. The two savers build a
 * MediaChatterInfo from form values, drop blank photo entries, serialize it with Gson and store
 * the JSON in preferences under a key for each role. The chatter pair also covers voice intro and
 * voice length, while the counselor pair covers working years instead. Both pairs use the same
 * type, so an object returned by a saver can be passed as the local argument of the matching
 * comparator.
 */
package com.ralnolio.yjkapp.ui.personal;

import android.util.Log;

import com.google.gson.Gson;
import com.ralnolio.yjkapp.model.MediaChatterInfo;
import com.ralnolio.familyhealth.utils.PreUtils;
import com.ralnolio.familyhealth.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static helpers and no fields, so no instance is needed and the methods share no
 * state.
 */
public class PersonalDataManager {
    //判断咨询者个人信息是否一致方法
    public static boolean checkChaterInfoSame(MediaChatterInfo userInfoLocal, MediaChatterInfo userInfoRemote) {

        // b starts true and becomes false at the first mismatch. Because each later check sits in
        // the else branch of the previous one, later fields are compared only when all earlier
        // ones matched, and at most one field name is logged. Text fields use equalsIgnoreCase on
        // the local value, so a null remote field counts as a mismatch, but a null local field
        // throws NullPointerException.
        boolean b = true;
        //头像
        if (!userInfoLocal.getPortraitUrl().equalsIgnoreCase(userInfoRemote.getPortraitUrl())) {
            Log.d("PersonalDataManager", "getPortraitUrl");
            b = false;
        } else {

            // Photos are compared position by position, ignoring case, so order matters. For
            // example, ["a.jpg","b.jpg"] against ["b.jpg","a.jpg"] differs at i = 0. Both lists
            // must be non-null.
            List<String> picsLocal = userInfoLocal.getPics();
            List<String> picsRemote = userInfoRemote.getPics();
            // The size check comes before the loop, so picsRemote.get(i) can never run past the
            // end of the remote list.
            if (picsLocal.size() != picsRemote.size()) {
                Log.d("PersonalDataManager", "picsLocal.size()");
                b = false;
            } else {
                //照片
                for (int i = 0; i < picsLocal.size(); i++) {

                    if (!picsLocal.get(i).equalsIgnoreCase(picsRemote.get(i))) {
                        b = false;
                        Log.d("PersonalDataManager", "pics");
                        break;
                    }
                }
                // b is still true here only if the loop found no differing photo. A break leaves b
                // false and skips every field below.
                if (b) {

                    //语音介绍
                    if (!userInfoLocal.getVoiceIntro().equalsIgnoreCase(userInfoRemote.getVoiceIntro())) {
                        Log.d("PersonalDataManager", "getVoiceIntro");
                        b = false;
                    } else {
                        //语音时长
                        if (userInfoLocal.getVoiceLength() != userInfoRemote.getVoiceLength()) {
                            // Voice length, and sex further down, are ints and are compared with
                            // !=, so there is no case folding or null handling for them.
                            b = false;
                            Log.d("PersonalDataManager", "getVoiceLength");
                        } else {

                            //昵称
                            if (!userInfoLocal.getNickname().equalsIgnoreCase(userInfoRemote.getNickname())) {
                                Log.d("PersonalDataManager", "getNickname");
                                b = false;
                            } else {
                                //生日
                                if (!userInfoLocal.getBirthDate().equalsIgnoreCase(userInfoRemote.getBirthDate())) {
                                    Log.d("PersonalDataManager", "getBirthDate");
                                    b = false;
                                } else {
                                    //性别
                                    if (userInfoLocal.getSex() != userInfoRemote.getSex()) {
                                        Log.d("PersonalDataManager", "getSex");
                                        b = false;
                                    } else {
                                        //签名
                                        if (!userInfoLocal.getSignature().equalsIgnoreCase(userInfoRemote.getSignature())) {
                                            Log.d("PersonalDataManager", "getSignature");
                                            b = false;
                                        } else {
                                            //城市
                                            if (!userInfoLocal.getCity().equalsIgnoreCase(userInfoRemote.getCity())) {
                                                Log.d("PersonalDataManager", "getCity");
                                                b = false;
                                            } else {
                                                //标签
                                                List<String> tagsLocal = userInfoLocal.getTags();
                                                List<String> tagsRemote = userInfoRemote.getTags();
                                                // Tags pass when the sizes are equal and containsAll
                                                // holds. Order is ignored and the match is
                                                // case-sensitive, because List.containsAll uses
                                                // equals. With duplicates, ["a","a","b"] against
                                                // ["a","b","b"] passes: both have size 3 and every
                                                // remote tag occurs locally.
                                                if (tagsLocal.size() != tagsRemote.size()) {
                                                    Log.d("PersonalDataManager", "tagsLocal.size()");
                                                    b = false;
                                                } else {
                                                    if (!tagsLocal.containsAll(tagsRemote)) {
                                                        Log.d("PersonalDataManager", "tagsLocal");
                                                        b = false;
                                                    } else {
                                                        //个人简介
                                                        if (!userInfoLocal.getInformation().equalsIgnoreCase(userInfoRemote.getInformation())) {
                                                            // Information is the last field checked, so its
                                                            // mismatch is reached only after every other field
                                                            // matched.
                                                            Log.d("PersonalDataManager", "getInformation");
                                                            b = false;
                                                        }
                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                            }

                        }

                    }
                }
            }

        }
        // This is true only when no branch above cleared b, meaning every compared field matched.
        return b;
    }

    //判断咨询师个人信息是否一致方法
    public static boolean checkCounselorInfoSame(MediaChatterInfo userInfoLocal, MediaChatterInfo userInfoRemote) {

        // Uses the same order and rules as checkChaterInfoSame, but skips the voice intro and
        // voice length and compares working years between sex and signature.
        boolean b = true;
        if (!userInfoLocal.getPortraitUrl().equalsIgnoreCase(userInfoRemote.getPortraitUrl())) {
            Log.d("PersonalDataManager", "getPortraitUrl");
            b = false;
        } else {

            List<String> picsLocal = userInfoLocal.getPics();
            List<String> picsRemote = userInfoRemote.getPics();
            if (picsLocal.size() != picsRemote.size()) {
                Log.d("PersonalDataManager", "picsLocal.size()");
                b = false;
            } else {


                //照片
                for (int i = 0; i < picsLocal.size(); i++) {

                    if (!picsLocal.get(i).equalsIgnoreCase(picsRemote.get(i))) {
                        b = false;
                        Log.d("PersonalDataManager", "pics");
                        break;
                    }
                }
                if (b) {
                    //昵称
                    if (!userInfoLocal.getNickname().equalsIgnoreCase(userInfoRemote.getNickname())) {
                        Log.d("PersonalDataManager", "getNickname");
                        b = false;
                    } else {
                        //生日
                        if (!userInfoLocal.getBirthDate().equalsIgnoreCase(userInfoRemote.getBirthDate())) {
                            Log.d("PersonalDataManager", "getBirthDate");
                            b = false;
                        } else {
                            //性别
                            if (userInfoLocal.getSex() != userInfoRemote.getSex()) {
                                Log.d("PersonalDataManager", "getSex");
                                b = false;
                            } else {

                                //从业年份
                                if (userInfoLocal.getWorkingYears() != userInfoRemote.getWorkingYears()) {
                                    Log.d("PersonalDataManager", "getWorkingYears");
                                    b = false;
                                } else {

                                    //签名
                                    if (!userInfoLocal.getSignature().equalsIgnoreCase(userInfoRemote.getSignature())) {
                                        Log.d("PersonalDataManager", "getSignature");
                                        b = false;
                                    } else {
                                        //城市
                                        if (!userInfoLocal.getCity().equalsIgnoreCase(userInfoRemote.getCity())) {
                                            Log.d("PersonalDataManager", "getCity");
                                            b = false;
                                        } else {
                                            //标签
                                            List<String> tagsLocal = userInfoLocal.getTags();
                                            List<String> tagsRemote = userInfoRemote.getTags();
                                            // Tags follow the same size-plus-containsAll rule as
                                            // the chatter check, so order is ignored and
                                            // duplicates are not counted.
                                            if (tagsLocal.size() != tagsRemote.size()) {
                                                Log.d("PersonalDataManager", "tagsLocal.size()");
                                                b = false;
                                            } else {
                                                if (!tagsLocal.containsAll(tagsRemote)) {
                                                    Log.d("PersonalDataManager", "tagsLocal");
                                                    b = false;
                                                } else {
                                                    //个人简介
                                                    if (!userInfoLocal.getInformation().equalsIgnoreCase(userInfoRemote.getInformation())) {
                                                        Log.d("PersonalDataManager", "getInformation");
                                                        b = false;
                                                    }
                                                }
                                            }
                                        }

                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        // This is true only when every compared counselor field matched.
        return b;
    }
    //保存咨询者设置个人资料
    public static MediaChatterInfo saveChaterInfoToJsonLocal(String portraitUrl,
                                                             List<String> pics,
                                                             String voiceIntro,
                                                             int voiceLength,
                                                             String nickName,
                                                             String birthDate,
                                                             int sex,
                                                             String signature,
                                                             String city,
                                                             List<String> tags,
                                                             String information) {

        // A fresh object is built on each call, so nothing from an earlier save carries over.
        MediaChatterInfo userInfoLocal = new MediaChatterInfo();

        userInfoLocal.setPortraitUrl(portraitUrl);
        // Photos are copied into a new list, leaving out entries that StringUtils.isNullOrEmpty
        // flags. The caller's list is not modified, the stored list can be shorter than the input,
        // and later photos move to lower indexes. pics must be non-null for the loop.
        List<String> picsList = new ArrayList<>();
        for (String picStr : pics) {
            if (!StringUtils.isNullOrEmpty(picStr)) {
                picsList.add(picStr);
            }

        }

        userInfoLocal.setPics(picsList);
        userInfoLocal.setVoiceIntro(voiceIntro);
        userInfoLocal.setVoiceLength(voiceLength);
        userInfoLocal.setNickname(nickName);
        userInfoLocal.setBirthDate(birthDate);
        userInfoLocal.setSex(sex);
        userInfoLocal.setSignature(signature);
        userInfoLocal.setCity(city);
        // Unlike pics, tags and the text fields are stored as passed, with no filtering.
        userInfoLocal.setTags(tags);
        userInfoLocal.setInformation(information);

        Gson gson = new Gson();
        // The JSON is built after every setter has run, so it holds all the values set above. It
        // is stored under the key chatterInfoSetting.
        String userInfoLocalJson = gson.toJson(userInfoLocal);

        //保存本地设置
        PreUtils.getInstance().putString2("chatterInfoSetting", userInfoLocalJson);
        // The in-memory object is returned so a caller can compare it without reading the
        // preferences back.
        return userInfoLocal;
    }

    //保存咨询师设置个人资料
    public static MediaChatterInfo saveCounselorInfoToJsonLocal(String portraitUrl,
                                                                List<String> pics,
                                                                String nickName,
                                                                String birthDate,
                                                                int sex,
                                                                int workingYears,
                                                                String signature,
                                                                String city,
                                                                List<String> tags,
                                                                String information) {

        // Follows the same steps as saveChaterInfoToJsonLocal, without the voice fields and with
        // workingYears. It stores under counselorInfoSetting, so the two roles' profiles are kept
        // under separate keys.
        MediaChatterInfo userInfoLocal = new MediaChatterInfo();

        userInfoLocal.setPortraitUrl(portraitUrl);
        List<String> picsList = new ArrayList<>();
        for (String picStr : pics) {
            if (!StringUtils.isNullOrEmpty(picStr)) {
                picsList.add(picStr);
            }

        }
        userInfoLocal.setPics(picsList);
        userInfoLocal.setNickname(nickName);
        userInfoLocal.setBirthDate(birthDate);
        userInfoLocal.setSex(sex);
        userInfoLocal.setWorkingYears(workingYears);
        userInfoLocal.setSignature(signature);
        userInfoLocal.setCity(city);
        userInfoLocal.setTags(tags);
        userInfoLocal.setInformation(information);

        Gson gson = new Gson();
        String userInfoLocalJson = gson.toJson(userInfoLocal);

        //保存本地设置
        PreUtils.getInstance().putString2("counselorInfoSetting", userInfoLocalJson);
        return userInfoLocal;
    }

}
