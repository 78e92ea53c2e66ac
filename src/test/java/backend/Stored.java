package backend;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.function.Predicate;

/** For the tests: what the backend stand-in holds (its store helpers are package-private). */
public final class Stored {
    private Stored() {
    }

    /**
     * Lets tests in other packages reach the server's package-private find.
     */
    public static List<JsonObject> find(BackendServer s, String collection, Predicate<JsonObject> filter) {
        return s.find(collection, filter);
    }
}
