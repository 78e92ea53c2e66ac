package com.umeng.message.entity;

/**
 * Stand-in for Umeng push's message (native libraries, cannot load here): the fields the app
 * reads.
 */
public class UMessage {
    public String text;
    public String custom;
    public int builder_id;
}
