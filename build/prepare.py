#!/usr/bin/env python3
"""Android steps of the Maven build (run by exec-maven-plugin at generate-sources).

1. <build>/build-src: src/main/java less the files named in build/left-out.txt, plus stubs/java.
2. Each AAR that maven-dependency-plugin copied to <build>/aar is unpacked; its classes.jar (and libs/*.jar)
   go into <build>/classes, so that javac and surefire see them.
3. aapt (Debian's, against android-framework-res) compiles src/main/res with the AARs' res/ into the resource
   APK that Robolectric reads, and writes R for the manifest package, every package the code imports R from
   and every AAR's package; R2 (in com.torbelio.order and com.torbelio.android.hotel) is ButterKnife's copy of R.
4. com/android/tools/test_config.properties on the test class path points Robolectric at those resources.
"""
import os, re, shutil, subprocess, sys, zipfile

root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.abspath(sys.argv[1] if len(sys.argv) > 1 else os.path.join(root, 'target'))
src = os.path.join(root, 'src', 'main', 'java')
stubs = os.path.join(root, 'stubs', 'java')
build_src = os.path.join(out, 'build-src')
classes = os.path.join(out, 'classes')
manifest = os.path.join(root, 'src', 'main', 'AndroidManifest.xml')
res = os.path.join(root, 'src', 'main', 'res')
framework = '/usr/share/android-framework-res/framework-res.apk'

# Packages that the code imports R from (the first commit's own R.java files stay as they are).
R_PACKAGES = ['com.torbelio.android.jinnang', 'com.torbelio.android.lastminute', 'com.torbelio.android.hotel',
              'com.torbelio.android.guide', 'com.torbelio.android.auth', 'com.torbelio.android.sns',
              'com.torbelio.android.lib', 'com.torbelio.order', 'com.ixletro', 'com.torbelio.camera.framework',
              'com.qy.qyshare', 'com.qy.qycontract', 'com.torbelio.library.qycamera.base', 'com.example.deviceinfomanager']
# Packages that import ButterKnife's copy of R, R2.
R2_PACKAGES = ['com.torbelio.order', 'com.torbelio.android.hotel']
# AARs whose classes are used but whose res/ clash with androidx's: their R comes from the androidx resources.
RES_LEFT_OUT = re.compile(r'^(android\.support|android\.arch)\.')


def left_out():
    names = set()
    with open(os.path.join(root, 'build', 'left-out.txt'), encoding='utf-8') as fh:
        for line in fh:
            line = line.strip()
            if line and not line.startswith('#'):
                names.add(line)
    return names


def sync_sources():
    wanted = {}
    skip = left_out()
    for base, prefix in ((src, ''), (stubs, None)):
        for d, _, files in os.walk(base):
            for f in files:
                path = os.path.join(d, f)
                rel = os.path.relpath(path, base)
                if prefix is not None and rel in skip:
                    continue
                wanted[rel] = path
    os.makedirs(build_src, exist_ok=True)
    for d, _, files in os.walk(build_src):
        for f in files:
            path = os.path.join(d, f)
            rel = os.path.relpath(path, build_src)
            if rel not in wanted and not rel.endswith('/R.java') and not rel.endswith('/R2.java') and rel != 'R.java':
                os.remove(path)
                cls = os.path.join(classes, rel[:-5] + '.class')
                if os.path.exists(cls):
                    os.remove(cls)
    for rel, path in wanted.items():
        dest = os.path.join(build_src, rel)
        st = os.stat(path)
        if os.path.exists(dest):
            dt = os.stat(dest)
            if dt.st_mtime == st.st_mtime and dt.st_size == st.st_size:
                continue
        os.makedirs(os.path.dirname(dest), exist_ok=True)
        shutil.copy2(path, dest)


def unpack_aars():
    aar_dir = os.path.join(out, 'aar')
    unpacked = os.path.join(out, 'aar-unpacked')
    os.makedirs(unpacked, exist_ok=True)
    os.makedirs(classes, exist_ok=True)
    res_dirs, packages = [], []
    for name in sorted(os.listdir(aar_dir)) if os.path.isdir(aar_dir) else []:
        if not name.endswith('.aar'):
            continue
        dest = os.path.join(unpacked, name[:-4])
        marker = os.path.join(dest, '.done')
        if not os.path.exists(marker):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(os.path.join(aar_dir, name)) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, 'classes.jar')]
            libs = os.path.join(dest, 'libs')
            if os.path.isdir(libs):
                jars += [os.path.join(libs, j) for j in os.listdir(libs) if j.endswith('.jar')]
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith('.class'):
                                z.extract(member, classes)
            open(marker, 'w').close()
        m = open(os.path.join(dest, 'AndroidManifest.xml'), encoding='utf-8').read()
        pkg = re.search(r'package="([^"]+)"', m).group(1)
        packages.append(pkg)
        if os.path.isdir(os.path.join(dest, 'res')) and not RES_LEFT_OUT.match(pkg):
            res_dirs.append(os.path.join(dest, 'res'))
    return res_dirs, packages


def run_aapt(res_dirs, packages):
    android = os.path.join(out, 'android')
    os.makedirs(android, exist_ok=True)
    main_pkg = re.search(r'package="([^"]+)"', open(manifest, encoding='utf-8').read()).group(1)
    extra = sorted(set(R_PACKAGES + packages) - {main_pkg})
    apk = os.path.join(android, 'resources.ap_')
    cmd = ['aapt', 'package', '-f', '-m', '--auto-add-overlay', '--no-crunch', '-M', manifest,
           '-I', framework, '-J', build_src, '-F', apk, '--extra-packages', ':'.join(extra)]
    if os.path.isdir(res):
        cmd += ['-S', res]
    for d in res_dirs:
        cmd += ['-S', d]
    assets = os.path.join(root, 'src', 'main', 'assets')
    if os.path.isdir(assets):
        cmd += ['-A', assets]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stdout + r.stderr)
        sys.exit('aapt failed')
    for pkg in R2_PACKAGES:
        r_java = os.path.join(build_src, *pkg.split('.'), 'R.java')
        text = open(r_java, encoding='utf-8').read()
        text = re.sub(r'public final class R \{', 'public final class R2 {', text, count=1)
        with open(os.path.join(os.path.dirname(r_java), 'R2.java'), 'w', encoding='utf-8') as fh:
            fh.write(text)
    config = os.path.join(out, 'test-classes', 'com', 'android', 'tools')
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, 'test_config.properties'), 'w') as fh:
        fh.write('android_resource_apk=%s\n' % apk)
        fh.write('android_merged_manifest=%s\n' % manifest)
        fh.write('android_custom_package=%s\n' % main_pkg)
        if os.path.isdir(assets):
            fh.write('android_merged_assets=%s\n' % assets)


if __name__ == '__main__':
    sync_sources()
    run_aapt(*unpack_aars())
