// Stand-in for yshrsmz LicenseAdapter used under Robolectric: one library of the licence list (no licence text is fetched from GitHub).
package net.yslibrary.licenseadapter;

public class LicenseEntry {
    public final String name;
    public final String author;
    public final String link;
    public final String licenseName;

    LicenseEntry(String name, String author, String link, String licenseName) {
        this.name = name;
        this.author = author;
        this.link = link;
        this.licenseName = licenseName;
    }
}
