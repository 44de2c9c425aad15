/*
 * A comment or reply on a post, held as an immutable value: the constructor sets every field once,
 * and only getters follow.
 */
package com.dorreno.lib_community.model;

/**
 * 动态的一条评论或回复（commentType 1 评论，2 回复）
 */
public class CommonInfo {
    private String id;
    private String userId;
    private String face;
    private String nickname;
    /**
     * Stored as passed; no check limits it to the two documented values.
     */
    private int commentType;
    private String parentCommentId;
    private String parentCommentUserId;
    private String parentCommentUserNickname;
    private String content;
    /**
     * Kept as text; no parsing or formatting of the time happens here.
     */
    private String pushTime;

    /**
     * Arguments are stored as given, without null checks, so a getter returns null for any
     * argument that was passed as null.
     */
    public CommonInfo(String id, String userId, String face, String nickname, int commentType,
                      String parentCommentId, String parentCommentUserId, String parentCommentUserNickname,
                      String content, String pushTime) {
        this.id = id;
        this.userId = userId;
        this.face = face;
        this.nickname = nickname;
        this.commentType = commentType;
        this.parentCommentId = parentCommentId;
        this.parentCommentUserId = parentCommentUserId;
        this.parentCommentUserNickname = parentCommentUserNickname;
        this.content = content;
        this.pushTime = pushTime;
    }

    public String getId() {
        return id;
    }

    public String getUserId() {
        return userId;
    }

    public String getFace() {
        return face;
    }

    public String getNickname() {
        return nickname;
    }

    public int getCommentType() {
        return commentType;
    }

    public String getParentCommentUserNickname() {
        return parentCommentUserNickname;
    }

    public String getContent() {
        return content;
    }

    public String getPushTime() {
        return pushTime;
    }
}
