#!/usr/bin/env python3
"""Compute the flat closure of Android (AAR) dependencies, Gradle-style (highest version wins,
exact ranges like [1.2.3] taken as 1.2.3), and rewrite the block between
<!-- BEGIN android-deps --> and <!-- END android-deps --> in pom.xml.
Input: android-deps.txt, one group:artifact:version per line ('#' comments).
A line 'pin group:artifact:version' forces that version.
AARs are written as <type>aar</type> with all transitive deps excluded (this script walks them);
plain jars are written without exclusions (Maven resolves their transitive jars itself)."""
import os, re, subprocess, sys, tempfile, xml.etree.ElementTree as ET

M2 = os.path.expanduser('~/.m2/repository')
NS = '{http://maven.apache.org/POM/4.0.0}'

def pom_path(g, a, v):
    return os.path.join(M2, g.replace('.', '/'), a, v, '%s-%s.pom' % (a, v))

def fetch_poms(coords):
    coords = [c for c in coords if not os.path.exists(pom_path(*c))]
    if not coords:
        return
    deps = ''.join('<dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
                   '<type>pom</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                   '</exclusion></exclusions></dependency>' % c for c in coords)
    with tempfile.TemporaryDirectory() as d:
        open(os.path.join(d, 'pom.xml'), 'w').write(
            '<project xmlns="http://maven.apache.org/POM/4.0.0"><modelVersion>4.0.0</modelVersion>'
            '<groupId>tmp</groupId><artifactId>tmp</artifactId><version>1</version>'
            '<dependencies>%s</dependencies></project>' % deps)
        # --fail-never: POMs that are not served are reported below
        subprocess.run(['mvn', '-q', '-B', '--fail-never', '-f', os.path.join(d, 'pom.xml'), 'dependency:resolve'],
                       stdout=subprocess.DEVNULL, stderr=subprocess.DEVNULL)

def vkey(v):
    return [(0, int(p)) if p.isdigit() else (-1, p) for p in re.split(r'[.\-]', v)]

def clean_version(v):
    v = v.strip()
    m = re.match(r'^\[([^,\]]+)(,\s*\1)?\]$', v)      # [1.2.3] or [1.2.3,1.2.3]
    if m:
        return m.group(1)
    m = re.match(r'^[\[(]([^,]*),([^\])]*)[\])]$', v)  # other ranges: take the lower bound
    if m:
        return m.group(1) or m.group(2)
    return v

def parse(g, a, v):
    p = pom_path(g, a, v)
    if not os.path.exists(p):
        return None
    root = ET.parse(p).getroot()
    pk = root.find(NS + 'packaging')
    packaging = pk.text.strip() if pk is not None else 'jar'
    props = {'project.version': v, 'version': v, 'project.groupId': g}
    pr = root.find(NS + 'properties')
    if pr is not None:
        for e in pr:
            props[e.tag.replace(NS, '')] = (e.text or '').strip()
    deps = []
    ds = root.find(NS + 'dependencies')
    for d in (ds if ds is not None else []):
        get = lambda t: (d.find(NS + t).text.strip() if d.find(NS + t) is not None and d.find(NS + t).text else None)
        scope = get('scope') or 'compile'
        if scope not in ('compile', 'runtime') or get('optional') == 'true':
            continue
        dv = get('version')
        if dv is None:
            continue  # version from an imported BOM (e.g. kotlin-bom): we pin those ourselves
        dv = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), dv)
        if '${' in dv:
            continue  # from a parent POM: left to Maven
        deps.append((get('groupId'), get('artifactId'), clean_version(dv), get('type') or 'jar'))
    return packaging, deps

def main():
    here = os.path.dirname(os.path.abspath(__file__))
    base = os.path.dirname(here)
    roots, pins = [], {}
    for line in open(os.path.join(base, 'android-deps.txt')):
        line = line.split('#')[0].strip()
        if not line:
            continue
        if line.startswith('pin '):
            g, a, v = line[4:].strip().split(':'); pins[(g, a)] = v
        else:
            g, a, v = line.split(':'); roots.append((g, a, v))
    sel = {}        # (g,a) -> version
    for g, a, v in roots:
        sel[(g, a)] = pins.get((g, a), v)
    info = {}       # (g,a,v) -> (packaging, deps)
    missing = set()
    while True:
        todo = [(g, a, v) for (g, a), v in sel.items() if (g, a, v) not in info and (g, a, v) not in missing]
        if not todo:
            break
        fetch_poms(todo)
        for c in todo:
            r = parse(*c)
            if r is None:
                missing.add(c); continue
            info[c] = r
            for dg, da, dv, dt in r[1]:
                k = (dg, da)
                nv = pins.get(k, dv)
                if k not in sel or (k not in pins and vkey(nv) > vkey(sel[k])):
                    sel[k] = nv
    # order: a library after the libraries it depends on (its resources override theirs)
    order, seen = [], set()
    def visit(k):
        if k in seen: return
        seen.add(k)
        c = (k[0], k[1], sel[k])
        if c in info:
            for dg, da, dv, dt in info[c][1]:
                if (dg, da) in sel: visit((dg, da))
        order.append(k)
    for k in sorted(sel): visit(k)
    def reach(k, acc=None):
        acc = set() if acc is None else acc
        c = (k[0], k[1], sel[k])
        for dg, da, dv, dt in info.get(c, ('', []))[1]:
            d = (dg, da)
            if d in sel and d not in acc:
                acc.add(d); reach(d, acc)
        return acc
    out = []
    for (g, a) in order:
        v = sel[(g, a)]
        if (g, a, v) in missing:
            sys.stderr.write('NOT SERVED (no POM): %s:%s:%s\n' % (g, a, v)); continue
        pk = info[(g, a, v)][0]
        if pk == 'aar':
            out.append('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>'
                       '<type>aar</type><exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId>'
                       '</exclusion></exclusions></dependency>' % (g, a, v))
        else:
            # a jar: Maven resolves its jar dependencies; exclude the AARs below it (their POMs call them jars)
            ex = sorted(k for k in reach((g, a)) if info.get((k[0], k[1], sel[k]), ('',))[0] == 'aar')
            out.append('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s</dependency>'
                       % (g, a, v, ('<exclusions>%s</exclusions>' % ''.join(
                           '<exclusion><groupId>%s</groupId><artifactId>%s</artifactId></exclusion>' % k for k in ex)) if ex else ''))
    pom = os.path.join(base, 'pom.xml')
    text = open(pom).read()
    new = re.sub(r'(<!-- BEGIN android-deps[^>]*-->\n).*?([ \t]*<!-- END android-deps -->)',
                 lambda m: m.group(1) + '\n'.join(out) + '\n' + m.group(2).lstrip('\n'), text, flags=re.S)
    open(pom, 'w').write(new)
    sys.stderr.write('%d artifacts (%d aar) written to pom.xml\n' % (len(out), sum('<type>aar' in o for o in out)))

main()
