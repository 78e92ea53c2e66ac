/*
 * Entity for a locally saved draft video, stored in the DRAFT_VIDEO_BEAN table through
 * DraftVideoBeanDao, which maps each field to one column. The DAO builds it with the six-argument
 * constructor when reading rows, and fills the id after an insert.
 */
package es.dorlavex.bean.postvideo;

public class DraftVideoBean {

    /**
     * Boxed Long so that null can mean "not yet stored"; the DAO leaves a null id unbound, so
     * SQLite assigns one, and updateKeyAfterInsert writes it back.
     */
    private Long id;
    private int userId;//当前用户id
    private String localVideoPath;//草稿视频路径
    private int musicID;//关联音乐id
    /**
     * Kept as free text; nothing here enforces a date format, and the DAO stores it as TEXT.
     */
    private String date;
    private String tempCoverPath;//临时封面路径

    /**
     * The parameter order matches the column order the DAO reads (id, user id, video path, music
     * id, date, cover path), so reordering either side would swap values.
     */
    public DraftVideoBean(Long id, int userId, String localVideoPath,
                          int musicID, String date, String tempCoverPath) {
        this.id = id;
        this.userId = userId;
        this.localVideoPath = localVideoPath;
        this.musicID = musicID;
        this.date = date;
        this.tempCoverPath = tempCoverPath;
    }

    /**
     * Used by code that fills the fields through setters; the DAO's readEntity overload with an
     * existing entity fills one the same way.
     */
    public DraftVideoBean() {
    }

    public String getLocalVideoPath() {
        return localVideoPath;
    }

    public void setLocalVideoPath(String localVideoPath) {
        this.localVideoPath = localVideoPath;
    }

    public int getMusicID() {
        return musicID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public Long getId() {
        return this.id;
    }

    public int getUserId() {
        return this.userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTempCoverPath() {
        return this.tempCoverPath;
    }

    public void setTempCoverPath(String tempCoverPath) {
        this.tempCoverPath = tempCoverPath;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Prints every field; paths and the user id appear in full in the output.
     */
    @Override
    public String toString() {
        return "DraftVideoBean{" +
                "id=" + id +
                ", userId=" + userId +
                ", localVideoPath='" + localVideoPath + '\'' +
                ", musicID=" + musicID +
                ", date='" + date + '\'' +
                ", tempCoverPath='" + tempCoverPath + '\'' +
                '}';
    }
}
