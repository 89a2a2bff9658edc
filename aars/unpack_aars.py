"""Unpacks every AAR that copy-dependencies put in target/aar-files: each into target/aar/<file name>/
(res/, AndroidManifest.xml), and the classes of its classes.jar and libs/*.jar into target/classes."""
import io, os, shutil, sys, zipfile

target = sys.argv[1]
src, out, classes = (os.path.join(target, d) for d in ("aar-files", "aar", "classes"))
shutil.rmtree(out, ignore_errors=True)
os.makedirs(classes, exist_ok=True)
for name in sorted(os.listdir(src)):
    if not name.endswith(".aar"):
        continue
    dest = os.path.join(out, name[:-4])
    with zipfile.ZipFile(os.path.join(src, name)) as aar:
        aar.extractall(dest)
        for entry in aar.namelist():
            if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                with zipfile.ZipFile(io.BytesIO(aar.read(entry))) as jar:
                    for member in jar.namelist():
                        if member.endswith(".class") or not member.startswith("META-INF/MANIFEST"):
                            jar.extract(member, classes)
