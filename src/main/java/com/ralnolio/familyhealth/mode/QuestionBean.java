/*
 * Serializable question entry whose identity is its id alone: equals and hashCode look only at id,
 * so two copies with the same id but different counts or flags are equal and collapse in a HashSet
 * or as map keys. material holds a JSON array string that getMaterial parses into image URLs.
 */
package com.ralnolio.familyhealth.mode;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class QuestionBean implements Serializable {
    /**
     * Default 0, so every instance built without an id equals every other such instance.
     */
    public long id = 0;//唯一id
    public String title;//标题
    public String detail;//详情
    public String createdTime;//创建时间
    public String shareUrl;//分享链接
    public long answerCnt = 0;//回答数
    public boolean isLike = false;//是否点赞
    public boolean isFollow=false;//是否关注
    public boolean isTop = false;//是否置顶
    public long likeCnt = 0;//赞数
    public String material;//配图
    public String portraitUrl;//头像
    public String nickName;//昵称
    public long sockpuppetId = 0;//马甲id

    public long realLikeCnt = 0;//用于展示的实赞数
    public long virtualLikeCnt = 0;//用于展示的虚赞数
    public long followCnt=0;//关注数

    public QuestionBean() {
    }

    public QuestionBean(long id) {
        this.id = id;
    }

    //图片列表
    public List<String> getMaterial() {
        // Text not starting with "[" means no images and gives a new empty list; for example "" or
        // "a.jpg" both return size 0.
        if (null == material || TextUtils.isEmpty(material) || !material.startsWith("[")) {
            return new ArrayList<>(0);
        }
        // Parsed afresh on every call; the anonymous TypeToken keeps the List<String> element type
        // for the parser.
        return JsonUtil.fromJson(material, new TypeToken<List<String>>() {
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        QuestionBean that = (QuestionBean) o;
        return id == that.id;
    }

    @Override
    public int hashCode() {
        return Objects.hash(id);
    }
}
