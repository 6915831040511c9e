// Stand-in for yshrsmz LicenseAdapter used under Robolectric: builds the licence list entries (no licence text is fetched from GitHub).
package net.yslibrary.licenseadapter;

public final class Licenses {
    public static final String NAME_APACHE_V2 = "Apache License 2.0";
    public static final String FILE_AUTO = "net:yslibrary:licenseadapter:license_file_auto";

    private Licenses() {}

    /** A library whose licence text is not shown: name, author and link only. */
    public static LicenseEntry noContent(String name, String author, String url) {
        return new LicenseEntry(name, author, url, null);
    }

    /** A library on GitHub ("owner/repo") under the named licence; filePath is "branch/file" of its licence file. */
    public static LicenseEntry fromGitHub(String repository, String filePath, String licenseName) {
        String[] parts = repository.split("/");
        return new LicenseEntry(parts[parts.length - 1], parts[0], "https://github.com/" + repository, licenseName);
    }

    /** The same, with the licence file found on the default branch. */
    public static LicenseEntry fromGitHub(String repository, String licenseName) {
        return fromGitHub(repository, "master/" + FILE_AUTO, licenseName);
    }
}
