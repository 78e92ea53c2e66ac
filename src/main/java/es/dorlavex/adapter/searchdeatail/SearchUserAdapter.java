/*
 * Declares an empty class with no fields, methods or behavior.
 */
package es.dorlavex.adapter.searchdeatail;

public class SearchUserAdapter {
}
