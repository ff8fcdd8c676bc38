package com.ralnolio.familyhealth.mode;

/**
 * 二级评论(楼中楼)
 */
public class Level2CommentInfo {
}
