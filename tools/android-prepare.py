#!/usr/bin/env python3
"""Android build step for Maven (exec-maven-plugin, phase generate-sources), after
dependency:copy-dependencies has put every AAR into target/aar-files/.
  1. unpacks each AAR into target/aars/<name>/ and its classes.jar + libs/*.jar into target/classes
  2. inlines <macro> resources (Debian's aapt2 2.19 does not know them) and compiles each res/ with aapt2
  3. links app + library resources against android-all 14's framework resources into target/resources.ap_,
     writes the app's R.java, and an R.java for every library package (from its R.txt, ids of the app)
  4. writes target/test-config/com/android/tools/test_config.properties for Robolectric
  5. mirrors src/main/java and stubs/ less the files named in tools/build-excludes.txt into target/src-main,
     the folder both compilers read (kotlin-maven-plugin has no excludes of its own)
usage: android-prepare.py <basedir> <target> <framework-jar>"""
import os, re, shutil, subprocess, sys, zipfile, glob, xml.etree.ElementTree as ET

AAPT2 = '/usr/lib/android-sdk/build-tools/debian/aapt2'
base, target, framework = (os.path.abspath(p) for p in sys.argv[1:4])
aars, staged, flat = (os.path.join(target, d) for d in ('aars', 'res-staged', 'res-flat'))
classes, gen = os.path.join(target, 'classes'), os.path.join(target, 'generated-sources', 'r')
manifest, appres = os.path.join(base, 'src/main/AndroidManifest.xml'), os.path.join(base, 'src/main/res')

def run(cmd):
    r = subprocess.run(cmd, capture_output=True, text=True)
    out = '\n'.join(l for l in (r.stdout + r.stderr).splitlines() if 'Unknown chunk type' not in l)
    if out.strip(): print(out)
    if r.returncode: sys.exit('failed: ' + ' '.join(cmd[:3]))

def aar_order():
    """AARs in the order of the generated block of pom.xml (dependencies before their users)."""
    pom = open(os.path.join(base, 'pom.xml')).read()
    return ['%s-%s' % m for m in re.findall(r'<artifactId>([^<]+)</artifactId><version>([^<]+)</version><type>aar</type>', pom)]

names = [n for n in aar_order() if os.path.exists(os.path.join(target, 'aar-files', n + '.aar'))]
os.makedirs(classes, exist_ok=True)
# 1. unpack
for n in names:
    d = os.path.join(aars, n); src = os.path.join(target, 'aar-files', n + '.aar')
    if os.path.isdir(d) and os.path.getmtime(d) >= os.path.getmtime(src):
        continue
    shutil.rmtree(d, ignore_errors=True)
    zipfile.ZipFile(src).extractall(d)
    for j in [os.path.join(d, 'classes.jar')] + glob.glob(os.path.join(d, 'libs', '*.jar')):
        if os.path.exists(j):
            with zipfile.ZipFile(j) as z:
                z.extractall(classes, [m for m in z.namelist() if m != 'module-info.class' and not m.startswith('META-INF/versions/')])
# 2. macros, then aapt2 compile (library results are kept between builds)
macros = {}
for n in names:
    for f in glob.glob(os.path.join(aars, n, 'res', 'values*', '*.xml')):
        for k, v in re.findall(r'<macro name="([^"]+)">(.*?)</macro>', open(f, encoding='utf-8').read(), re.S):
            macros[k] = v.strip()
def inline(text):
    text = re.sub(r'\s*<macro name="[^"]+">.*?</macro>', '', text, flags=re.S)
    for _ in range(5):
        if '@macro/' not in text: break
        text = re.sub(r'@macro/([A-Za-z0-9_.]+)', lambda m: macros[m.group(1)], text)
    return text
def strip_data_binding(t, name):
    """What the data binding compiler does to a <layout> file before aapt: drop <layout>/<data>,
    drop @{...} attributes, tag the root view layout/<name>_0."""
    m = re.search(r'<layout([^>]*)>', t)
    ns = ' '.join(re.findall(r'xmlns:\w+="[^"]*"', m.group(1)))
    t = t[:m.start()] + t[m.end():]
    t = re.sub(r'<data\s*/>|<data[\s>].*?</data>', '', t, flags=re.S).replace('</layout>', '')
    t = re.sub(r'\s+[\w:]+="@\{[^"]*\}"', '', t)
    r = re.search(r'<([A-Za-z][\w.]*)', t[t.find('?>') + 2 if t.startswith('<?') else 0:])
    i = t.index(r.group(0), t.find('?>') + 2 if t.startswith('<?') else 0) + len(r.group(0))
    return t[:i] + ' ' + ns + ' android:tag="layout/%s_0"' % name + t[i:]

def stage_and_compile(name, res):
    out = os.path.join(flat, name + '.zip')
    if not os.path.isdir(res): return None
    if name != 'app' and os.path.exists(out): return out
    sd = os.path.join(staged, name); shutil.rmtree(sd, ignore_errors=True)
    shutil.copytree(res, sd)
    for f in glob.glob(os.path.join(sd, '*', '*.xml')):
        t = open(f, encoding='utf-8').read()
        if '<macro' in t or '@macro/' in t:
            open(f, 'w', encoding='utf-8').write(inline(t))
        if name == 'app' and os.path.basename(os.path.dirname(f)).startswith('layout') and re.search(r'<layout[\s>]', t):
            open(f, 'w', encoding='utf-8').write(strip_data_binding(t, os.path.basename(f)[:-4]))
    os.makedirs(flat, exist_ok=True)
    run([AAPT2, 'compile', '--dir', sd, '-o', out])
    return out
libflats = [f for f in (stage_and_compile(n, os.path.join(aars, n, 'res')) for n in names) if f]
appflat = stage_and_compile('app', appres)
# 3. link: libraries first, app last (with -R the last one wins)
shutil.rmtree(gen, ignore_errors=True); os.makedirs(gen)
rtxt = os.path.join(target, 'R.txt')
cmd = [AAPT2, 'link', '-o', os.path.join(target, 'resources.ap_'), '-I', framework, '--manifest', manifest,
       '--auto-add-overlay', '--java', gen, '--output-text-symbols', rtxt, '--no-version-vectors']
for f in libflats + ([appflat] if appflat else []):
    cmd += ['-R', f]
run(cmd)
# R classes of the libraries: their R.txt names with the app's ids
ids = {}
for line in open(rtxt):
    p = line.split(None, 3)
    if len(p) == 4: ids[(p[1], p[2])] = (p[0], p[3].strip())
app_pkg = ET.parse(manifest).getroot().get('package')
done = {app_pkg}
for n in names:
    mf, rt = os.path.join(aars, n, 'AndroidManifest.xml'), os.path.join(aars, n, 'R.txt')
    if not (os.path.exists(mf) and os.path.exists(rt)) or os.path.getsize(rt) == 0: continue
    pkg = ET.parse(mf).getroot().get('package')
    if not pkg or pkg in done: continue
    done.add(pkg)
    bytype = {}
    for line in open(rt):
        p = line.split(None, 3)
        if len(p) >= 3 and (p[1], p[2]) in ids:
            bytype.setdefault(p[1], []).append(p[2])
    body = []
    for t, nm in sorted(bytype.items()):
        body.append('  public static final class %s {' % t)
        for x in sorted(set(nm)):
            jt, v = ids[(t, x)]
            body.append('    public static final %s %s = %s;' % (jt, x, v.replace('{', 'new int[]{') if jt == 'int[]' else v))
        body.append('  }')
    d = os.path.join(gen, *pkg.split('.')); os.makedirs(d, exist_ok=True)
    open(os.path.join(d, 'R.java'), 'w').write('package %s;\n\npublic final class R {\n%s\n}\n' % (pkg, '\n'.join(body)))
# 4. Robolectric
tc = os.path.join(target, 'test-config', 'com', 'android', 'tools'); os.makedirs(tc, exist_ok=True)
open(os.path.join(tc, 'test_config.properties'), 'w').write(
    'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n'
    % (manifest, os.path.join(target, 'resources.ap_'), app_pkg))
print('android-prepare: %d AARs, R for %d packages' % (len(names), len(done)))
# 5. sources: src/main/java and stubs/, less the exclude list, mirrored into target/src-main
excl = {l.strip() for l in open(os.path.join(base, 'tools', 'build-excludes.txt')) if l.strip() and not l.startswith('#')}
mirror, want = os.path.join(target, 'src-main'), {}
for top in ('src/main/java', 'stubs'):
    for d, _, fs in os.walk(os.path.join(base, top)):
        for f in fs:
            rel = os.path.relpath(os.path.join(d, f), os.path.join(base, top))
            if f.endswith(('.kt', '.java')) and rel not in excl:
                want[rel] = os.path.join(d, f)
for d, _, fs in os.walk(mirror):
    for f in fs:
        if os.path.relpath(os.path.join(d, f), mirror) not in want:
            os.remove(os.path.join(d, f))
for rel, src in want.items():
    dst = os.path.join(mirror, rel)
    if not os.path.exists(dst) or open(dst, 'rb').read() != open(src, 'rb').read():
        os.makedirs(os.path.dirname(dst), exist_ok=True)
        shutil.copy2(src, dst)
print('android-prepare: %d source files in the build, %d excluded' % (len(want), len(excl)))
