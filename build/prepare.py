#!/usr/bin/env python3
"""Runs in generate-sources: links the sources that the build takes, unpacks the AARs, makes R with aapt,
writes Robolectric's test config and compiles the native stand-in library."""
import os, re, shutil, subprocess, sys, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP = "br.com.dalvelio.tabla"
SECOND_R = "com.ralvaria.kolb_general"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def left_out():
    """Paths that the README lists under its 'Left out of the build' heading."""
    out, taking = set(), False
    for line in open(os.path.join(ROOT, "README.md"), encoding="utf-8"):
        if line.startswith("## "):
            taking = line.rstrip().endswith("the build")
        m = taking and re.match(r"- `([^`]+\.(?:kt|java))`", line)
        if m:
            out.add(m.group(1))
    return out


def link_sources():
    src, dst = os.path.join(ROOT, "src/main/java"), os.path.join(T, "app-src")
    shutil.rmtree(dst, ignore_errors=True)
    skip = left_out()
    for d, _, files in os.walk(src):
        for f in files:
            rel = os.path.relpath(os.path.join(d, f), src)
            if rel not in skip:
                os.makedirs(os.path.dirname(os.path.join(dst, rel)), exist_ok=True)
                os.symlink(os.path.join(d, f), os.path.join(dst, rel))


def aar_list(name):
    path = os.path.join(T, name)
    return [p for p in open(path).read().strip().split(os.pathsep) if p.endswith(".aar")] if os.path.exists(path) else []


def fix_res(res):
    """aapt 1 can't read three aapt2 spellings: rewrite them in the unpacked copy."""
    for d, _, files in os.walk(res):
        for f in files:
            if not f.endswith(".xml"):
                continue
            p = os.path.join(d, f)
            s = open(p, encoding="utf-8").read()
            t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
            t = re.sub(r'<attr\s+(?:format="[^"]*"\s+)?(name="android:[^"]+")(?:\s+format="[^"]*")?', r"<attr \1", t)
            if not os.path.basename(d).startswith("values"):
                t = t.replace('"@id/', '"@+id/')
            if t != s:
                open(p, "w", encoding="utf-8").write(t)


def unpack_aars():
    main, test = aar_list("aars.txt"), aar_list("test-aars.txt")
    res_dirs, packages = [], []
    for aar in main + [a for a in test if a not in main]:
        into = os.path.join(T, "classes" if aar in main else "test-classes")
        name = os.path.basename(aar)[:-4]
        out = os.path.join(T, "aar", name)
        if not os.path.exists(os.path.join(out, ".done")):
            shutil.rmtree(out, ignore_errors=True)
            zipfile.ZipFile(aar).extractall(out)
            if os.path.isdir(os.path.join(out, "res")):
                fix_res(os.path.join(out, "res"))
            open(os.path.join(out, ".done"), "w").close()
        libs = os.path.join(out, "libs")
        jars = [os.path.join(out, "classes.jar")] + (
            [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")] if os.path.isdir(libs) else [])
        for jar in jars:
            if os.path.exists(jar):
                with zipfile.ZipFile(jar) as z:
                    z.extractall(into, [n for n in z.namelist() if not n.startswith("META-INF/") or n.endswith(".kotlin_module")])
        if aar in main:
            if os.path.isdir(os.path.join(out, "res")) and os.listdir(os.path.join(out, "res")):
                res_dirs.append(os.path.join(out, "res"))
            rtxt = os.path.join(out, "R.txt")
            if os.path.exists(rtxt) and os.path.getsize(rtxt) > 0:
                m = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read())
                packages.append(m.group(1))
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    r = os.path.join(T, "generated-sources/r")
    os.makedirs(r, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", os.path.join(ROOT, "src/main/AndroidManifest.xml")]
    for d in [os.path.join(ROOT, "src/main/res")] + res_dirs:
        if os.path.isdir(d):
            cmd += ["-S", d]
    assets = os.path.join(T, "assets")  # aapt takes one folder: the app's assets, then the tests' own
    shutil.rmtree(assets, ignore_errors=True)
    for d in ("src/main/assets", "src/test/assets"):
        if os.path.isdir(os.path.join(ROOT, d)):
            shutil.copytree(os.path.join(ROOT, d), assets, dirs_exist_ok=True)
    cmd += ["-A", assets]
    cmd += ["-I", FRAMEWORK, "--custom-package", APP, "--extra-packages", ":".join(sorted(set(packages)) + [SECOND_R]),
            "-J", r, "-F", os.path.join(T, "resources.ap_")]
    subprocess.run(cmd, check=True)
    cfg = os.path.join(T, "test-classes/com/android/tools")
    os.makedirs(cfg, exist_ok=True)
    with open(os.path.join(cfg, "test_config.properties"), "w") as f:
        f.write("android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n"
                % (os.path.join(T, "resources.ap_"), os.path.join(ROOT, "src/main/AndroidManifest.xml"),
                   assets, APP))


def build_native():
    java_home = os.environ.get("JAVA_HOME") or os.path.dirname(os.path.dirname(os.path.realpath(shutil.which("javac"))))
    os.makedirs(os.path.join(T, "native"), exist_ok=True)
    subprocess.run(["gcc", "-shared", "-fPIC", "-O2", "-I", os.path.join(java_home, "include"),
                    "-I", os.path.join(java_home, "include/linux"), os.path.join(ROOT, "stubs/kolbaudiolib/kolbaudiolib.c"),
                    "-lmp3lame", "-lpthread", "-o", os.path.join(T, "native/libkolbaudiolib.so")], check=True)


if __name__ == "__main__":
    link_sources()
    run_aapt(*unpack_aars())
    build_native()
