/*
 * Serializable answer record whose identity is its id alone. Its material field holds JSON array
 * text, and getMaterial turns that text into a list of strings.
 */
package com.ralnolio.familyhealth.mode;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ralnolio.familyhealth.utils.JsonUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class AnswerBean implements Serializable {

    public long id;
    public long userId;
    public long qaInfoId;
    public String answerDetail;
    public String material;
    public String nickName;
    public String portraitUrl;
    public String answerTime;
    public String title;
    public String shareUrl;


    public long likeCnt;//点赞总数
    public long realLikeCnt;//实际点赞
    public long virtualLikeCnt;//管理后台点赞
    public boolean isLike;//是否已点赞
    public int commentCnt;//评论数

    /**
     * Returns an empty list unless the text begins with '[', so ["a","b"] gives two entries while
     * null, empty or leading-space text gives none.
     */
    public List<String> getMaterial() {
        if (this.material == null || TextUtils.isEmpty(this.material) || !this.material.startsWith("[")) {
            return new ArrayList<>(0);
        }
        return JsonUtil.fromJson(this.material, new TypeToken<List<String>>() {
        });
    }

    /**
     * Compares id only, so two answers with the same id but different text or like counts are
     * equal. The getClass test keeps subclass instances unequal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AnswerBean that = (AnswerBean) o;
        return id == that.id;
    }

    /**
     * Hashes id alone to stay consistent with equals for hash-based collections.
     */
    @Override
    public int hashCode() {

        return Objects.hash(id);
    }
}
