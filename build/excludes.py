#!/usr/bin/env python3
"""Works out the exclude list: the files under src/main/java that do not compile yet.
Compiles everything with javac (as default-compile does, no annotation processing), drops each file
that has an error, and repeats until the rest compiles; then writes the list between the
EXCLUDES-START/END marks of pom.xml. Run `mvn generate-sources` first (it makes R and the AAR classes).
Usage: python3 build/excludes.py [--dry-run]"""
import os, re, subprocess, sys, tempfile

top = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
os.chdir(top)
subprocess.run(['mvn', '-B', '-q', 'dependency:build-classpath', '-Dmdep.outputFile=target/cp.txt',
                '-Dmdep.includeScope=compile'], check=True, stdout=subprocess.DEVNULL)
cp = [p for p in open('target/cp.txt').read().strip().split(':') if p.endswith('.jar')]
cp.append('target/aar-classes')
if not os.path.isdir('target/aar-classes'):
    subprocess.run(['bash', 'build/android-res.sh', 'target', 'target/aar-classes', 'target/aar-test-classes'],
                   check=True)

def sources(root):
    for d, _, fs in os.walk(root):
        for f in fs:
            if f.endswith('.java'):
                yield os.path.join(d, f)

own = sorted(sources('src/main/java'))
other = sorted(sources('stubs/src/main/java')) + sorted(sources('target/generated-sources/r'))
excluded = set()
err = re.compile(r'^(\S+\.java):\d+: error:')
while True:
    files = [f for f in own if f not in excluded] + other
    with tempfile.TemporaryDirectory() as out:
        argfile = os.path.join(out, 'args')
        open(argfile, 'w').write('\n'.join(files))
        r = subprocess.run(['javac', '-d', out, '-proc:none', '--release', '8', '-encoding', 'UTF-8',
                            '-nowarn', '-Xmaxerrs', '100000', '-cp', ':'.join(cp), '@' + argfile],
                           capture_output=True, text=True)
    bad = {m.group(1) for m in map(err.match, r.stderr.splitlines()) if m}
    foreign = sorted(b for b in bad if not b.startswith('src/main/java/'))
    if foreign:
        sys.exit('errors outside src/main/java:\n' + r.stderr[:20000])
    if not bad:
        break
    excluded |= bad
    print('round: %d more excluded (%d in all)' % (len(bad), len(excluded)), file=sys.stderr)

lines = ['            <exclude>%s</exclude>' % f[len('src/main/java/'):] for f in sorted(excluded)]
print('%d of %d files excluded' % (len(excluded), len(own)))
if '--dry-run' not in sys.argv:
    pom = open('pom.xml').read()
    pom = re.sub(r'(<!-- EXCLUDES-START -->\n).*?( *<!-- EXCLUDES-END -->)',
                 lambda m: m.group(1) + ''.join(l + '\n' for l in lines) + m.group(2), pom, flags=re.S)
    open('pom.xml', 'w').write(pom)
