/*
 * Data holder for one user who liked a post, unchanged after construction.
 */
package com.dorreno.lib_common.model.dynamic.vo;

/**
 * 给动态点赞的用户
 */
public class DynamicLikeUserVo {
    private String userId;
    private String nickname;

    /**
     * Empty instance for code that fills fields itself.
     */
    public DynamicLikeUserVo() {
    }

    /**
     * Builds an entry directly from an id and a nickname.
     */
    public DynamicLikeUserVo(String userId, String nickname) {
        this.userId = userId;
        this.nickname = nickname;
    }

    public String getUserId() {
        return userId;
    }

    public String getNickname() {
        return nickname;
    }
}
