/*
 * Request body filled through setters: a user id and a contact list serialized under
 * address_books.
 */
package es.dorlavex.bean.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 通讯录好友匹配（users/get_matched_friends）
 */
public class GetMatchedFriendsRequest {

    @SerializedName("user_id")
    private int userId;
    @SerializedName("address_books")
    private List<AddressBooksBean> addressBooks;

    public void setUserId(int userId) {
        this.userId = userId;
    }

    /**
     * Stores the list reference as given. A null list is left out of the JSON, because Gson skips
     * nulls by default.
     */
    public void setAddressBooks(List<AddressBooksBean> addressBooks) {
        this.addressBooks = addressBooks;
    }
}
