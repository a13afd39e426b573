#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml and ids.xml from R.java and what res/ defines.

R.java is what the code compiles against; every resource that res/ defines and R.java names is pinned
to R.java's number, so aapt's resource table agrees with it. Ids that layouts create with @+id/ are
declared in ids.xml first, as aapt only lets public.xml pin ids that a values file declares.
Run it from the project's root after adding or removing a resource: python3 scripts/pin-resources.py
"""
import os, re

RES = "src/main/res"
R_JAVA = "src/main/java/com/vallato/discoverykingdom/R.java"
VALUE_TAGS = {"string": "string", "color": "color", "dimen": "dimen", "style": "style", "attr": "attr"}


def r_ids():
    ids, kind = {}, None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.search(r"static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.search(r"static final int (\w+) = (\d+);", line)
        if m and kind != "styleable":
            ids[(kind, m.group(1))] = int(m.group(2))
    return ids


def defined():
    found, layout_ids = set(), set()
    for folder in sorted(os.listdir(RES)):
        kind = folder.split("-")[0]
        for name in sorted(os.listdir(os.path.join(RES, folder))):
            path = os.path.join(RES, folder, name)
            text = open(path, encoding="utf-8", errors="replace").read() if name.endswith(".xml") else ""
            if kind == "values":
                if name in ("public.xml", "ids.xml"):
                    continue
                for tag, rtype in VALUE_TAGS.items():
                    for m in re.finditer(r"<%s\s+name=\"([\w.]+)\"" % tag, text):
                        found.add((rtype, m.group(1)))
                for m in re.finditer(r"<(?:enum|flag)\s+name=\"(\w+)\"", text):
                    found.add(("id", m.group(1)))
                for m in re.finditer(r"<item\s+type=\"id\"\s+name=\"(\w+)\"", text):
                    layout_ids.add(m.group(1))
            else:
                found.add((kind, name.split(".")[0]))
            layout_ids.update(re.findall(r"@\+id/(\w+)", text))
    return found, layout_ids


def main():
    ids = r_ids()
    found, layout_ids = defined()
    pinned_ids = sorted(n for n in layout_ids if ("id", n) in ids)
    found.update(("id", n) for n in pinned_ids)
    with open(os.path.join(RES, "values", "ids.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
        f.writelines('    <item type="id" name="%s"/>\n' % n for n in pinned_ids)
        f.write("</resources>\n")
    pins = sorted((ids[k], k) for k in found if k in ids)
    with open(os.path.join(RES, "values", "public.xml"), "w", encoding="utf-8") as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by scripts/pin-resources.py -->\n<resources>\n')
        for number, (kind, name) in pins:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (kind, name, number))
        f.write("</resources>\n")
    print("pinned %d resources, %d ids" % (len(pins), len(pinned_ids)))


if __name__ == "__main__":
    main()
