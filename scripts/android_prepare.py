#!/usr/bin/env python3
"""Android build steps that Maven has no plugin for; run by maven-antrun-plugin in 'initialize'.

Inputs (written just before by maven-dependency-plugin:build-classpath, in Maven's classpath order):
  target/aars-main.txt  the AARs of scopes compile+runtime (and provided)
  target/aars-test.txt  the AARs of all scopes (test adds e.g. androidx.test:monitor)
Outputs:
  target/aar/<name>/                 each AAR unpacked
  target/classes/                    classes.jar + libs/*.jar of main AARs (so javac/kotlinc/surefire see them)
  target/test-classes/               the same for test-only AARs
  target/AndroidManifest.xml         app manifest + <application> children of the library manifests
  target/generated-sources/r/        R.java for the app package(s) and for every library package with resources
  target/resources.ap_               linked resources (aapt package -F) for Robolectric's binary resources mode
  target/test-classes/com/android/tools/test_config.properties   what AGP writes for Robolectric
  target/src-main/                   src/main/java less the files that app/not-yet.txt lists (not in the build yet)
"""
import os
import re
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

# usage: android_prepare.py libs <android-libs module dir>
#        android_prepare.py app  <app module dir> <android-libs module dir> <src/main dir>
MODE = sys.argv[1]
BASE = os.path.abspath(sys.argv[2])                        # the module being built
T = os.path.join(BASE, "target")
LIBS_T = os.path.join(os.path.abspath(sys.argv[3] if MODE == "app" else sys.argv[2]), "target")
AAR_DIR = os.path.join(LIBS_T, "aar")
SRC_MAIN = os.path.abspath(sys.argv[4]) if MODE == "app" else None
MANIFEST = SRC_MAIN and os.path.join(SRC_MAIN, "AndroidManifest.xml")
RES = SRC_MAIN and os.path.join(SRC_MAIN, "res")
ASSETS = SRC_MAIN and os.path.join(SRC_MAIN, "assets")
FRAMEWORK = os.environ.get("ANDROID_FRAMEWORK_RES", "/usr/share/android-framework-res/framework-res.apk")
AAPT = os.environ.get("AAPT", "aapt")
# extra R packages of the app itself (besides the manifest package), e.g. one per former Gradle module
EXTRA_APP_PACKAGES = [p for p in os.environ.get("EXTRA_R_PACKAGES", "").split(":") if p]

A = "http://schemas.android.com/apk/res/android"
TOOLS = "http://schemas.android.com/tools"
ET.register_namespace("android", A)
ET.register_namespace("tools", TOOLS)


def log(msg):
    print("[android_prepare] " + msg, flush=True)


def read_list(path):
    if not os.path.exists(path):
        return []
    text = open(path).read().strip()
    return [p for p in text.split(os.pathsep) if p.endswith(".aar")] if text else []


def unpack(aar):
    name = os.path.basename(aar)[:-4]
    dest = os.path.join(AAR_DIR, name)
    stamp = os.path.join(dest, ".unpacked")
    if not os.path.exists(stamp) or os.path.getmtime(stamp) < os.path.getmtime(aar):
        shutil.rmtree(dest, ignore_errors=True)
        with zipfile.ZipFile(aar) as z:
            z.extractall(dest)
        normalize_values(os.path.join(dest, "res"))
        declare_referenced_ids(os.path.join(dest, "res"))
        open(stamp, "w").close()
    return dest


ID_TAG = re.compile(r'<id\s+name="([^"]+)"\s*(?:/>|>\s*</id>)')
ANDROID_ATTR_FORMAT = re.compile(r'(<attr\b[^>]*?)\s+format="[^"]*"([^>]*\bname="android:[^"]+")|(<attr\b[^>]*\bname="android:[^"]+"[^>]*?)\s+format="[^"]*"')


ID_REF = re.compile(r'"@id/([A-Za-z0-9_]+)"')


def declare_referenced_ids(res):
    """aapt v1 rejects a reference "@id/x" that comes before the "@+id/x" declaring it (aapt2 allows it):
    declare every referenced id once more in values/aapt1_ids.xml."""
    if not os.path.isdir(res):
        return
    ids = set()
    for dirpath, _d, files in os.walk(res):
        for f in files:
            if f.endswith(".xml"):
                ids.update(ID_REF.findall(open(os.path.join(dirpath, f), encoding="utf-8").read()))
    if ids:
        os.makedirs(os.path.join(res, "values"), exist_ok=True)
        with open(os.path.join(res, "values", "aapt1_ids.xml"), "w", encoding="utf-8") as fo:
            fo.write('<?xml version="1.0" encoding="utf-8"?>\n<resources>\n')
            fo.writelines('    <item type="id" name="%s"/>\n' % i for i in sorted(ids))
            fo.write("</resources>\n")


def normalize_values(res):
    """Rewrite two aapt2-only spellings that newer AARs use into what aapt v1 accepts:
    <id name="x"/> -> <item type="id" name="x"/>; <attr name="android:foo" format=".."/> loses format."""
    if not os.path.isdir(res):
        return
    for d in os.listdir(res):
        if not (d == "values" or d.startswith("values-")):
            continue
        for f in os.listdir(os.path.join(res, d)):
            path = os.path.join(res, d, f)
            s = open(path, encoding="utf-8").read()
            n = ID_TAG.sub(r'<item type="id" name="\1"/>', s)
            n = ANDROID_ATTR_FORMAT.sub(lambda m: (m.group(1) + m.group(2)) if m.group(1) else m.group(3), n)
            if n != s:
                open(path, "w", encoding="utf-8").write(n)


def extract_classes(aar_dirs, out, stamp_name):
    stamp = os.path.join(T, stamp_name)
    jars = []
    for d in aar_dirs:
        if os.path.exists(os.path.join(d, "classes.jar")):
            jars.append(os.path.join(d, "classes.jar"))
        libs = os.path.join(d, "libs")
        if os.path.isdir(libs):
            jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    key = "\n".join(jars)
    if os.path.exists(stamp) and open(stamp).read() == key and os.path.isdir(out):
        return
    os.makedirs(out, exist_ok=True)
    for j in jars:
        with zipfile.ZipFile(j) as z:
            for n in z.namelist():
                if n.endswith("/") or n == "META-INF/MANIFEST.MF" or n.endswith("module-info.class"):
                    continue
                z.extract(n, out)
    with open(stamp, "w") as f:
        f.write(key)
    log("extracted %d jars into %s" % (len(jars), out))


def manifest_package(path):
    return ET.parse(path).getroot().get("package")


def merge_manifests(app_manifest, lib_manifests, out, app_pkg):
    """Poor man's manifest merger: copy the library <application> children and permissions."""
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    app = root.find("application")
    seen = {(c.tag, c.get("{%s}name" % A)): c for c in list(app) + list(root)}
    for lm in lib_manifests:
        lroot = ET.parse(lm).getroot()
        children = [(root, c) for c in lroot if c.tag in ("uses-permission", "permission")]
        lapp = lroot.find("application")
        if lapp is not None:
            children += [(app, c) for c in lapp]
        for parent, c in children:
            name = c.get("{%s}name" % A)
            if name and name.startswith("."):
                c.set("{%s}name" % A, manifest_package(lm) + name)
                name = c.get("{%s}name" % A)
            key = (c.tag, name)
            if key in seen:
                # same component from two libraries (e.g. androidx.startup's InitializationProvider):
                # merge its <meta-data> children
                have = {(m.tag, m.get("{%s}name" % A)) for m in seen[key]}
                for m in c:
                    if (m.tag, m.get("{%s}name" % A)) not in have:
                        seen[key].append(m)
                continue
            seen[key] = c
            parent.append(c)
    # drop tools:* attributes and substitute placeholders
    for el in root.iter():
        for k in list(el.attrib):
            if k.startswith("{%s}" % TOOLS):
                del el.attrib[k]
            else:
                el.set(k, el.get(k).replace("${applicationId}", app_pkg))
    tree.write(out, encoding="utf-8", xml_declaration=True)


def stage_app_res():
    """aapt v1 knows no 'navigation' resource type: compile res/navigation*/ as res/xml*/ (and
    @navigation/ references as @xml/); R.navigation is added back to R.java afterwards."""
    staged = os.path.join(T, "res-app")
    shutil.rmtree(staged, ignore_errors=True)
    nav_names = []
    for dirpath, _dirs, files in os.walk(RES):
        rel = os.path.relpath(dirpath, RES)
        if rel == ".":
            continue
        top, rest = rel.split(os.sep)[0], rel.split(os.sep)[1:]
        if top == "navigation" or top.startswith("navigation-"):
            top = "xml" + top[len("navigation"):]
            nav_names += [os.path.splitext(f)[0] for f in files if f.endswith(".xml")]
        out_dir = os.path.join(staged, top, *rest)
        os.makedirs(out_dir, exist_ok=True)
        for f in files:
            src, dst = os.path.join(dirpath, f), os.path.join(out_dir, f)
            if f.endswith(".xml"):
                with open(src, encoding="utf-8") as fi, open(dst, "w", encoding="utf-8") as fo:
                    fo.write(fi.read().replace("@navigation/", "@xml/"))
            else:
                shutil.copy2(src, dst)
    declare_referenced_ids(staged)
    return staged, sorted(set(nav_names))


def add_navigation_class(gen, nav_names):
    if not nav_names:
        return
    for dirpath, _d, files in os.walk(gen):
        for f in files:
            if f != "R.java":
                continue
            path = os.path.join(dirpath, f)
            src = open(path, encoding="utf-8").read()
            m = re.search(r"public static final class xml \{(.*?)\n    \}", src, re.S)
            if not m:
                continue
            vals = dict(re.findall(r"public static (?:final )?int (\w+)=(0x[0-9a-f]+);", m.group(1)))
            fields = "".join("        public static final int %s=%s;\n" % (n, vals[n]) for n in nav_names if n in vals)
            src = src.rstrip()
            assert src.endswith("}")
            src = src[:-1] + "    public static final class navigation {\n" + fields + "    }\n}\n"
            open(path, "w", encoding="utf-8").write(src)


def read_rtxt(path):
    """R.txt lines: 'int <type> <name> <value>' or 'int[] styleable <name> { ... }'."""
    out = {}
    for line in open(path, encoding="utf-8"):
        parts = line.split(" ", 3)
        if len(parts) == 4:
            out[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return out


def write_library_r(app_symbols, lib_rtxt, pkg, gen):
    """R class for a library package holding only that library's symbols, with the app's final ids
    (what the Android Gradle plugin does; --extra-packages would copy the whole app R into every package)."""
    by_type = {}
    for (rtype, name) in read_rtxt(lib_rtxt):
        if (rtype, name) in app_symbols:
            by_type.setdefault(rtype, []).append((name,) + app_symbols[(rtype, name)])
    out_dir = os.path.join(gen, *pkg.split("."))
    os.makedirs(out_dir, exist_ok=True)
    with open(os.path.join(out_dir, "R.java"), "w", encoding="utf-8") as f:
        f.write("/* generated by scripts/android_prepare.py from R.txt */\npackage %s;\n\npublic final class R {\n" % pkg)
        for rtype in sorted(by_type):
            f.write("    public static final class %s {\n" % rtype)
            for name, jtype, value in sorted(by_type[rtype]):
                f.write("        public static final %s %s = %s;\n" % (jtype, name, value))
            f.write("    }\n")
        f.write("}\n")


def stage_sources():
    """The build's one list of first-commit files not in it yet: app/not-yet.txt (paths under
    src/main/java, '#' starts a comment). Every other source file is copied to target/src-main."""
    java = os.path.join(SRC_MAIN, "java")
    listed = set()
    for line in open(os.path.join(BASE, "not-yet.txt"), encoding="utf-8"):
        line = line.split("#", 1)[0].strip()
        if line:
            if not os.path.exists(os.path.join(java, line)):
                sys.exit("not-yet.txt names %s, which is not under src/main/java" % line)
            listed.add(line)
    out = os.path.join(T, "src-main")
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for dirpath, _dirs, files in os.walk(java):
        for f in files:
            rel = os.path.relpath(os.path.join(dirpath, f), java)
            if rel in listed:
                continue
            os.makedirs(os.path.join(out, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(java, rel), os.path.join(out, rel))
            count += 1
    log("sources: %d in the build, %d on not-yet.txt" % (count, len(listed)))


def main():
    main_aars = read_list(os.path.join(LIBS_T, "aars-main.txt"))
    if MODE == "libs":
        all_aars = read_list(os.path.join(LIBS_T, "aars-test.txt")) or main_aars
        test_only = [a for a in all_aars if a not in main_aars]
        os.makedirs(AAR_DIR, exist_ok=True)
        main_dirs = [unpack(a) for a in main_aars]
        test_dirs = [unpack(a) for a in test_only]
        # 1. classes: this module's own output dirs, which the reactor hands to the app module
        extract_classes(main_dirs, os.path.join(T, "classes"), ".aar-classes-main")
        extract_classes(test_dirs, os.path.join(T, "test-classes"), ".aar-classes-test")
        return
    main_dirs = [os.path.join(AAR_DIR, os.path.basename(a)[:-4]) for a in main_aars]
    stage_sources()

    # 2. resources: app first, then libraries in Maven classpath order (first -S wins in aapt v1)
    app_pkg = manifest_package(MANIFEST)
    staged_res, nav_names = stage_app_res()
    res_args, lib_r, lib_manifests = [], {}, []
    for d in main_dirs:
        m = os.path.join(d, "AndroidManifest.xml")
        if not os.path.exists(m):
            continue
        lib_manifests.append(m)
        r = os.path.join(d, "res")
        if os.path.isdir(r) and os.listdir(r):
            res_args += ["-S", r]
        rtxt = os.path.join(d, "R.txt")
        pkg = manifest_package(m)
        if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0 and pkg not in lib_r and pkg != app_pkg:
            lib_r[pkg] = rtxt
    packages = [p for p in EXTRA_APP_PACKAGES if p != app_pkg]

    merged = os.path.join(T, "AndroidManifest.xml")
    merge_manifests(MANIFEST, lib_manifests, merged, app_pkg)

    gen = os.path.join(T, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, "resources.ap_")
    cmd = [AAPT, "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", merged, "-I", FRAMEWORK, "-S", staged_res] + res_args + [
           "-J", gen, "-F", apk, "--output-text-symbols", T]
    if packages:
        cmd += ["--extra-packages", ":".join(packages)]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    log("aapt: %d resource dirs" % (len(res_args) // 2))
    p = subprocess.run(cmd, stdout=subprocess.PIPE, stderr=subprocess.STDOUT, text=True)
    out = "\n".join(l for l in p.stdout.splitlines() if "warning: string" not in l)
    if p.returncode != 0:
        print(out, file=sys.stderr)
        sys.exit("aapt failed (exit %d)" % p.returncode)

    add_navigation_class(gen, nav_names)
    app_symbols = read_rtxt(os.path.join(T, "R.txt"))
    for pkg, rtxt in lib_r.items():
        write_library_r(app_symbols, rtxt, pkg, gen)

    # 3. Robolectric: the keys the Android Gradle plugin writes (binary resources mode)
    cfg_dir = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(cfg_dir, exist_ok=True)
    with open(os.path.join(cfg_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % merged)
        f.write("android_resource_apk=%s\n" % apk)
        if os.path.isdir(ASSETS):
            f.write("android_merged_assets=%s\n" % ASSETS)
        f.write("android_custom_package=%s\n" % app_pkg)
    log("R.java for %s and %d library packages; %s" % (":".join([app_pkg] + packages), len(lib_r), apk))


if __name__ == "__main__":
    main()
