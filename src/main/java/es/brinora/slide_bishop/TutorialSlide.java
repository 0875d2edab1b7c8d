/*
 * Immutable value for one tutorial page: a title, a description and an icon resource id, with
 * equality, hashing and text built from all three.
 */
package es.brinora.slide_bishop;

import android.text.TextUtils;

public final class TutorialSlide{
    private final String title;
    private final String description;
    private final int icon;

    public TutorialSlide(String title, String description, int icon) {
        this.title = title;
        this.description = description;
        this.icon = icon;
    }

    public final String getDescription() {
        return this.description;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getTitle() {
        return this.title;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof TutorialSlide) {
                TutorialSlide other = (TutorialSlide) obj;
                // TextUtils.equals treats two null strings as equal, so two slides with null
                // titles and the same other fields are equal.
                if (TextUtils.equals(this.title, other.title) && TextUtils.equals(this.description, other.description) && this.icon == other.icon) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        String text = this.title;
        // Null strings hash as 0. With a title hash of 1, a description hash of 2 and icon 3, the
        // result is (1*31 + 2)*31 + 3 = 1026.
        int result = (text != null ? text.hashCode() : 0) * 31;
        text = this.description;
        return (result + (text != null ? text.hashCode() : 0)) * 31 + this.icon;
    }

    @Override
    public String toString() {
        return "TutorialSlide(title=" + this.title + ", description=" + this.description + ", icon=" + this.icon + ")";
    }
}
