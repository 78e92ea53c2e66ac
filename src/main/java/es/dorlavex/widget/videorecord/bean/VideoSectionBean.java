/*
 * Declares an empty bean class with no fields or methods.
 */
package es.dorlavex.widget.videorecord.bean;

public class VideoSectionBean {
}
