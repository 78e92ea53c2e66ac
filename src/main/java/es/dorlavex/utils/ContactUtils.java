package es.dorlavex.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import es.dorlavex.bean.request.AddressBooksBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：读取手机通讯录（需要 READ_CONTACTS 权限）
 */
public class ContactUtils {

    /**
     * 通讯录中所有带手机号的联系人；号码去掉空格、横线和 +86 前缀
     */
    public static List<AddressBooksBean> getAllContacts(Context context) {
        List<AddressBooksBean> contacts = new ArrayList<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        try (Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null)) {
            if (cursor == null) return contacts;
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                String number = cursor.getString(1);
                if (number == null) continue;
                number = number.replaceAll("[\\s-]", "");
                if (number.startsWith("+86")) {
                    number = number.substring(3);
                }
                contacts.add(new AddressBooksBean(name, number));
            }
        }
        return contacts;
    }
}
