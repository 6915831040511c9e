"""Makes the app's generated assets from Debian's libimage-exiftool-perl:
12082021.zip (exiftool/exiftool and its HTML docs, unpacked into filesDir on first start),
12082021.txt (the files that unpack must leave) and databases/exif_tags.db, the tag catalogue
(Room table TagEntity, schema version 13) built from `exiftool -listx`."""
import json, os, sqlite3, subprocess, sys, zipfile
import xml.etree.ElementTree as ET

out = sys.argv[1]
DOC = "/usr/share/doc/libimage-exiftool-perl/html"
names = []
with zipfile.ZipFile(os.path.join(out, "12082021.zip"), "w", zipfile.ZIP_DEFLATED) as z:
    z.write("/usr/bin/exiftool", "exiftool/exiftool")
    names.append("exiftool/exiftool")
    for dp, _, fs in os.walk(DOC):
        for f in sorted(fs):
            if f.endswith(".html"):
                arc = "exiftool/html/" + os.path.relpath(os.path.join(dp, f), DOC)
                z.write(os.path.join(dp, f), arc)
                names.append(arc)
with open(os.path.join(out, "12082021.txt"), "w") as f:
    f.write("\n".join(names) + "\n")

# TypeInput values (com.norrito.free.model.TypeInput)
DATE, TIME, DATE_TIME, MAP, CHOICE, NUMBER, DECIMAL, TEXT, THUMB, BINARY = 0, 1, 2, 3, 4, 6, 7, 8, 9, 10

def input_type(name, typ, values, flags, g2):
    if name in ("GPSLatitude", "GPSLongitude", "GPSPosition", "GPSCoordinates"):
        return MAP
    # Embedded images (tag group 2 "Preview") and binary blobs: extracted with -b, shown as images
    if "Binary" in flags or g2 == "Preview" or typ in ("undef", "binary") and ("Image" in name or "Thumbnail" in name):
        return THUMB if ("Thumbnail" in name or "Preview" in name) else BINARY
    if values:
        return CHOICE
    if "DateTime" in name or name in ("CreateDate", "ModifyDate", "DateCreated", "MetadataDate"):
        return DATE_TIME
    if name.endswith("DateStamp") or name.endswith("Date"):
        return DATE
    if name.endswith("TimeStamp"):
        return TIME
    if typ.startswith("int"):
        return NUMBER
    if typ in ("rational64u", "rational64s", "float", "double", "rational32u", "rational32s", "real"):
        return DECIMAL
    return TEXT

db_dir = os.path.join(out, "databases")
os.makedirs(db_dir, exist_ok=True)
db_path = os.path.join(db_dir, "exif_tags.db")
if os.path.exists(db_path):
    os.remove(db_path)
db = sqlite3.connect(db_path)
db.execute("CREATE TABLE IF NOT EXISTS `TagEntity` (`uid` INTEGER PRIMARY KEY AUTOINCREMENT, `tableName` TEXT, `_g0` TEXT, `_g1` TEXT, `_g2` TEXT, `tagId` TEXT, `tagName` TEXT, `tagType` TEXT, `tagCount` INTEGER, `tagWritable` INTEGER NOT NULL, `tagFlags` TEXT, `tagG2` TEXT, `androidInputType` INTEGER, `androidValueDefault` TEXT)")
db.execute("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
db.execute("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0ab7ffb6b1d69765ffc1df7bcdc97e08')")
xml = subprocess.run(["exiftool", "-listx", "-lang", "en"], capture_output=True, check=True).stdout
rows = []
for table in ET.fromstring(xml).iter("table"):
    for tag in table.iter("tag"):
        typ = tag.get("type", "")
        flags = tag.get("flags", "")
        values = [{"value": k.get("id"), "display": (k.findtext("val") or k.get("id"))}
                  for k in tag.findall("values/key")]
        name = tag.get("name")
        count = tag.get("count")
        rows.append((table.get("name"), tag.get("g0") or table.get("g0"), table.get("g1"), table.get("g2"), tag.get("id"), name,
                     typ, int(count) if count and count.isdigit() else None, 1 if tag.get("writable") == "true" else 0,
                     flags or None, tag.get("g2"), input_type(name, typ, values, flags, tag.get("g2")),
                     json.dumps(values) if values else None))
db.executemany("INSERT INTO TagEntity (tableName,_g0,_g1,_g2,tagId,tagName,tagType,tagCount,tagWritable,tagFlags,tagG2,androidInputType,androidValueDefault) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)", rows)
db.execute("PRAGMA user_version = 13")
db.commit()
db.close()
