/*
 * Mutable record of one saved entry: timestamp, index, score, rating, text fields, an image path,
 * and paging and visibility state, read and written only through its accessors.
 */
package unnamed;

public class SaveRecord {
    private long timestamp;
    private int index;
    private float score;
    /**
     * Starts at -1.0 under the no-argument constructor, unlike score, which starts at 0.
     */
    private float rating = -1.0F;
    private String title;
    private String username;
    private String description;
    private String location;
    private String imagePath;
    /**
     * Both enabled and visible start true; the full constructor sets enabled but leaves visible at
     * true.
     */
    private boolean enabled = true;
    /**
     * The paging fields start at 0, and neither constructor sets them.
     */
    private int pageNumber;
    private int lastPage;
    private boolean visible = true;
    public static final int STATE_NONE = 0;
    public static final int STATE_ONE = 1;
    public static final int STATE_TWO = 2;

    public SaveRecord() {
    }

    /**
     * Sets every field except pageNumber, lastPage and visible, which keep their defaults of 0, 0
     * and true. The rating is stored as passed, so the -1.0 default is replaced by whatever value
     * the caller gives.
     */
    public SaveRecord(long timestamp, int index, float score, float rating, String title, String username, String description, String location, String imagePath, boolean enabled) {
        this.timestamp = timestamp;
        this.index = index;
        this.score = score;
        this.rating = rating;
        this.title = title;
        this.username = username;
        this.description = description;
        this.location = location;
        this.imagePath = imagePath;
        this.enabled = enabled;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getIndex() {
        return this.index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public float getScore() {
        return this.score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getRating() {
        return this.rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUsername() {
        return this.username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return this.location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getImagePath() {
        return this.imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getPageNumber() {
        return this.pageNumber;
    }

    public void setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
    }

    /**
     * lastPage is stored and returned as given; nothing here relates it to pageNumber.
     */
    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public int getLastPage() {
        return this.lastPage;
    }

    public boolean isVisible() {
        return this.visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}
