/*
 * An event carrying a chapter number, also returned as the mark number.
 */
package unnamed;

public class ChapterEvent extends BaseEvent {
    public int chapterNumber;

    public ChapterEvent(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public int getMarkNumber() {
        return chapterNumber;
    }
}
