/*
 * Keeps seven integer slots for each tel value in one JSON list of IdsBean, stored under the
 * preference key "ids". putId reads that list, parses it with Gson, updates or appends the entry
 * whose tel matches, and writes the whole list back. getId reads the same list and returns one
 * slot, or 0 when nothing matches. Slots are chosen by one of the ID_1 to ID_7 key strings,
 * compared without regard to case.
 */
package com.ralnolio.yjkapp.ui.message;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralnolio.yjkapp.model.IdsBean;
import com.ralnolio.familyhealth.utils.PreUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SaveIdsManager {
    public static String ID_1="id_1";
    public static String ID_2="id_2";
    public static String ID_3="id_3";
    public static String ID_4="id_4";
    public static String ID_5="id_5";
    public static String ID_6="id_6";
    public static String ID_7="id_7";

    public static void putId(String tel,String id_1,int id){
        String idsStr=PreUtils.getInstance().getString("ids");
        Log.d("SaveIdsManager","put idsStr:"+idsStr);
        Gson gson=new Gson();
        Type listType = new TypeToken<List<IdsBean>>() {}.getType();
        List<IdsBean> idsBeanList=null;
        // When the stored string parses to null, the else branch below starts a new list instead
        // of updating one.
        idsBeanList=gson.fromJson(idsStr,listType);
        if (idsBeanList!=null){
            boolean hasIdsBean=false;
            for (IdsBean idsBean:idsBeanList){
                // Tel values match ignoring case, and only the first matching entry is updated
                // because the loop breaks.
                if (tel.equalsIgnoreCase(idsBean.getTel())){
                    IdsBean.IdInfo idInfo=idsBean.getIdInfo();
                    if (id_1.equalsIgnoreCase(ID_1)){
                        idInfo.setId1(id);
                    }else if (id_1.equalsIgnoreCase(ID_2)){
                        idInfo.setId2(id);
                    }else if (id_1.equalsIgnoreCase(ID_3)){
                        idInfo.setId3(id);
                    }else if (id_1.equalsIgnoreCase(ID_4)){
                        idInfo.setId4(id);
                    }else if (id_1.equalsIgnoreCase(ID_5)){
                        idInfo.setId5(id);
                    }else if (id_1.equalsIgnoreCase(ID_6)){
                        idInfo.setId6(id);
                    }else if (id_1.equalsIgnoreCase(ID_7)){
                        idInfo.setId7(id);
                    }
                    // A key that is none of ID_1 to ID_7 changes no slot, yet the entry still
                    // counts as found, so no duplicate is appended.
                    hasIdsBean=true;
                    break;
                }
            }
            if (!hasIdsBean){
                IdsBean idsBean=createIdsBean(tel,id_1,id);
                idsBeanList.add(idsBean);
            }
        }else {
            idsBeanList=new ArrayList<>();
            IdsBean idsBean=createIdsBean(tel,id_1,id);
            idsBeanList.add(idsBean);
        }
        // The full list is re-serialized and written back on every call. For example, putId("a",
        // "ID_3", 5) on an empty store saves one entry with tel "a" and its third slot set to 5.
        String idsBeanJson=gson.toJson(idsBeanList);
        Log.d("SaveIdsManager","put idsBeanJson:"+idsBeanJson);
        PreUtils.getInstance().putString2("ids",idsBeanJson);
    }


    public static int getId(String tel,String id_1){
        int id=0;
        String idsStr=PreUtils.getInstance().getString("ids");
        Log.d("SaveIdsManager","get idsStr:"+idsStr);
        Gson gson=new Gson();
        Type listType = new TypeToken<List<IdsBean>>() {}.getType();
        List<IdsBean> idsBeanList=null;
        idsBeanList=gson.fromJson(idsStr,listType);
        if (idsBeanList!=null){
            for (IdsBean idsBean:idsBeanList){
                // Unlike putId, this loop does not stop at a match with an unknown key; it goes on
                // to later entries and ends by returning 0. After the example in putId, getId("A",
                // "id_3") returns 5.
                if (tel.equalsIgnoreCase(idsBean.getTel())){
                    IdsBean.IdInfo idInfo=idsBean.getIdInfo();
                    if (id_1.equalsIgnoreCase(ID_1)){
                        return idInfo.getId1();
                    }else if (id_1.equalsIgnoreCase(ID_2)){
                        return idInfo.getId2();
                    }else if (id_1.equalsIgnoreCase(ID_3)){
                        return idInfo.getId3();
                    }else if (id_1.equalsIgnoreCase(ID_4)){
                        return idInfo.getId4();
                    }else if (id_1.equalsIgnoreCase(ID_5)){
                        return idInfo.getId5();
                    }else if (id_1.equalsIgnoreCase(ID_6)){
                        return idInfo.getId6();
                    }else if (id_1.equalsIgnoreCase(ID_7)){
                        return idInfo.getId7();
                    }
                }
            }
        }
        return id;
    }

    /**
     * Builds a new entry holding only the slot named by id_. An unknown key gives an entry whose
     * IdInfo has no slot set.
     */
    private static IdsBean createIdsBean(String tel,String id_,int id){
        IdsBean idsBean=new IdsBean();
        idsBean.setTel(tel);
        IdsBean.IdInfo idInfo=new IdsBean.IdInfo();
        if (id_.equalsIgnoreCase(ID_1)){
            idInfo.setId1(id);
        }else if (id_.equalsIgnoreCase(ID_2)){
            idInfo.setId2(id);
        }else if (id_.equalsIgnoreCase(ID_3)){
            idInfo.setId3(id);
        }else if (id_.equalsIgnoreCase(ID_4)){
            idInfo.setId4(id);
        }else if (id_.equalsIgnoreCase(ID_5)){
            idInfo.setId5(id);
        }else if (id_.equalsIgnoreCase(ID_6)){
            idInfo.setId6(id);
        }else if (id_.equalsIgnoreCase(ID_7)){
            idInfo.setId7(id);
        }
        idsBean.setIdInfo(idInfo);
        return idsBean;
    }
}
