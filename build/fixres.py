"""Rewrites an unpacked AAR's res folder into what Debian's aapt (v1) accepts."""
import os, re, sys
root = sys.argv[1]
ids = set()
for dp, _, fs in os.walk(root):
    for f in fs:
        if f.endswith(".xml"):
            ids.update(re.findall(r'@\+id/([A-Za-z0-9_]+)', open(os.path.join(dp, f), encoding="utf-8").read()))
for dp, _, fs in os.walk(root):
    for f in fs:
        if not f.endswith(".xml"):
            continue
        p = os.path.join(dp, f)
        s = o = open(p, encoding="utf-8").read()
        if os.path.basename(dp).startswith("values"):
            s = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', s)
            s = re.sub(r'<attr name="(android:[^"]+)" format="[^"]*"', r'<attr name="\1"', s)
            s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        else:
            s = re.sub(r'"@id/([A-Za-z0-9_]+)"', lambda m: '"@+id/%s"' % m.group(1), s)
        if s != o:
            open(p, "w", encoding="utf-8").write(s)
