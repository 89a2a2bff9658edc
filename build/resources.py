"""Generate-sources step of the app module.

1. Merges the libraries' manifests into the app's (target/AndroidManifest.xml) and writes the
   test_config.properties that Robolectric reads.
2. Builds the resources with Debian's aapt v1: the app's src/main/res first, then each library's
   res/ (copied to target/res-filtered and rewritten where aapt v1 rejects newer syntax). Writes R.java
   for the app and for each library whose classes read their own R, and target/resources.ap_.
3. Puts android:lStar back into R (its attribute is filtered out for aapt).
"""
import os, re, shutil, subprocess, sys
import xml.etree.ElementTree as ET

root, target, aars = sys.argv[1:4]

manifest = os.path.join(root, "src/main/AndroidManifest.xml")
apk = os.path.join(target, "resources.ap_")
app_package = "com.syralor.global"


def newest(path):
    times = [os.path.getmtime(path)]
    for folder, dirs, files in os.walk(path):
        times += [os.path.getmtime(os.path.join(folder, f)) for f in files + dirs]
    return max(times)


# 1. The merged manifest, as the Android build's merger makes it: the app's manifest, then each (non-test)
# library's <application> entries with ${applicationId} filled in. An entry already named (by the app,
# or by an earlier library) keeps its attributes and gains only the children it lacks.
ANDROID, TOOLS = "http://schemas.android.com/apk/res/android", "http://schemas.android.com/tools"
ET.register_namespace("android", ANDROID)
NAME = f"{{{ANDROID}}}name"


def merge(into, element):
    for child in element:
        for attribute in [a for a in child.attrib if a.startswith(f"{{{TOOLS}}}")]:
            del child.attrib[attribute]
        same = [c for c in into if c.tag == child.tag and (c.get(NAME) == child.get(NAME) if child.get(NAME)
                                                           else ET.tostring(c) == ET.tostring(child))]
        if same:
            merge(same[0], child)
        else:
            into.append(child)


merged = ET.parse(manifest)
for name in sorted(os.listdir(os.path.join(aars, "aar"))):
    library = os.path.join(aars, "aar", name, "AndroidManifest.xml")
    if not name.startswith("androidx.test.") and os.path.exists(library):
        text = open(library, encoding="utf-8").read().replace("${applicationId}", app_package)
        application = ET.fromstring(text).find("application")
        if application is not None:
            merge(merged.getroot().find("application"), application)
merged_manifest = os.path.join(target, "AndroidManifest.xml")
merged.write(merged_manifest, encoding="utf-8", xml_declaration=True)

config = os.path.join(target, "test-classes/com/android/tools")
os.makedirs(config, exist_ok=True)
with open(os.path.join(config, "test_config.properties"), "w", encoding="utf-8") as f:
    f.write(f"android_merged_manifest={merged_manifest}\nandroid_resource_apk={apk}\n"
            f"android_custom_package={app_package}\n")
# 2. library resources, filtered for aapt v1 (skipped while resources.ap_ is newer than every input)
inputs = [manifest, os.path.join(root, "src/main/res"), os.path.join(aars, "aar")]
if os.path.exists(apk) and os.path.getmtime(apk) > max(newest(p) for p in inputs):
    sys.exit(0)
filtered = os.path.join(target, "res-filtered")
shutil.rmtree(filtered, ignore_errors=True)
res_dirs, packages = [], set()
aar_root = os.path.join(aars, "aar")
for name in sorted(os.listdir(aar_root)):
    res = os.path.join(aar_root, name, "res")
    if not os.path.isdir(res) or not os.listdir(res):
        continue
    aar_manifest = open(os.path.join(aar_root, name, "AndroidManifest.xml"), encoding="utf-8").read()
    packages.add(re.search(r'package="([^"]+)"', aar_manifest).group(1))
    dest = os.path.join(filtered, name)
    shutil.copytree(res, dest, ignore=shutil.ignore_patterns("*-v3[0-9]", "*-v3[0-9]-*"))
    for folder, _, files in os.walk(dest):
        for file in files:
            if not file.endswith(".xml"):
                continue
            path = os.path.join(folder, file)
            text = open(path, encoding="utf-8").read()
            new = re.sub(r'.*name="android:lStar".*\n', "", text)
            new = re.sub(r'.*<macro .*\n', "", new)
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr[^>]*name="android:[^"]+"[^>]*?)\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'(<attr[^>]*?)\s+format="[^"]*"([^>]*name="android:[^"]+")', r"\1\2", new)
            new = re.sub(r'<dimen name="([^"]+)">([0-9.]+%)</dimen>',
                         r'<item name="\1" type="dimen" format="fraction">\2</item>', new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[0-9.]+)</dimen>',
                         r'<item name="\1" type="dimen" format="float">\2</item>', new)
            if os.path.basename(folder).startswith("layout"):
                new = new.replace('"@id/', '"@+id/')
            if new != text:
                open(path, "w", encoding="utf-8").write(new)
    res_dirs.append(dest)

# R only for the library packages whose classes read their own R
readers = set()
pattern = re.compile(rb"L?([a-z0-9_]+(?:/[a-z0-9_]+)+)/R\$")
for folder, _, files in os.walk(os.path.join(aars, "classes")):
    for file in files:
        if file.endswith(".class"):
            with open(os.path.join(folder, file), "rb") as f:
                readers.update(m.decode().replace("/", ".") for m in pattern.findall(f.read()))
extra = sorted((packages & readers) - {app_package})

r_dir = os.path.join(target, "generated-sources/r")
shutil.rmtree(r_dir, ignore_errors=True)
os.makedirs(r_dir)
command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", merged_manifest,
           "-S", os.path.join(root, "src/main/res")]
for res in res_dirs:
    command += ["-S", res]
command += ["-I", "/usr/share/android-framework-res/framework-res.apk", "-J", r_dir,
            "--extra-packages", ":".join(extra), "-F", apk]
done = subprocess.run(command, capture_output=True, text=True)
if done.returncode:
    sys.exit(done.stdout + done.stderr + "aapt failed")

# 3. android:lStar (API 31, id 0x01010647) back into ColorStateListItem; javadoc dropped to keep R small
L_STAR = 0x01010647
for folder, _, files in os.walk(r_dir):
    for file in files:
        path = os.path.join(folder, file)
        text = re.sub(r"\s*/\*\*.*?\*/", "", open(path, encoding="utf-8").read(), flags=re.S)
        m = re.search(r"public static final int\[\] ColorStateListItem\s*=\s*\{([^}]*)\};", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            ids = [int(x, 16) for x in re.findall(r"0x[0-9a-fA-F]+", m.group(1))]
            order = sorted(ids + [L_STAR])
            text = text.replace(m.group(0), "public static final int[] ColorStateListItem = {"
                                + ", ".join("0x%08x" % i for i in order) + "};\n"
                                f"        public static final int ColorStateListItem_android_lStar = {order.index(L_STAR)};")
            text = re.sub(r"(public static final int ColorStateListItem_(?!android_lStar)\w+\s*=\s*)(\d+);",
                          lambda f: f"{f.group(1)}{order.index(ids[int(f.group(2))])};", text)
        open(path, "w", encoding="utf-8").write(text)
