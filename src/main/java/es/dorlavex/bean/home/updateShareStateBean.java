/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package es.dorlavex.bean.home;

public class updateShareStateBean {
}
