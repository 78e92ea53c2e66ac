/*
 * Adds nothing to VideoBean.DataBean; it gives the post-video result its own type with the same
 * fields.
 */
package es.dorlavex.bean.postvideo;

import es.dorlavex.bean.home.VideoBean;

public class PostVideoResutBean extends VideoBean.DataBean {

}
