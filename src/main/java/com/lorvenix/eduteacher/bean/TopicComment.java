package com.lorvenix.eduteacher.bean;

/**
 * 主题评论bean
 */
public class TopicComment {
}
