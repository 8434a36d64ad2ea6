#!/usr/bin/env python3
"""Writes src/main/res/values/public.xml: pins every resource that src/main/res defines to its id in the given
ru/seltevo/myprovider/R.java, so that aapt packages the ids the code was compiled against. Run after adding resources."""
import os, re
root = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
res = os.path.join(root, 'src/main/res')
rjava = open(os.path.join(root, 'src/main/java/ru/seltevo/myprovider/R.java'), encoding='utf-8').read()
given = {}
for block in re.finditer(r'static final class (\w+) \{(.*?)\n    \}', rjava, re.S):
    for name, value in re.findall(r'int (\w+) = (0x[0-9a-f]+);', block.group(2)):
        given[(block.group(1), name)] = value
defined = set()
for d in sorted(os.listdir(res)):
    kind = d.split('-')[0]
    for f in sorted(os.listdir(os.path.join(res, d))):
        path = os.path.join(res, d, f)
        text = open(path, encoding='utf-8', errors='ignore').read() if f.endswith('.xml') else ''
        if kind == 'values':
            if f == 'public.xml': continue
            for tag, name in re.findall(r'<(string|color|dimen|style|string-array|integer|bool|item)\b[^>]*?name="([^"]+)"', text):
                t = {'string-array': 'array'}.get(tag, tag)
                if tag == 'item':
                    m = re.search(r'name="%s"[^>]*type="(\w+)"|type="(\w+)"[^>]*name="%s"' % (re.escape(name), re.escape(name)), text)
                    if not m: continue
                    t = m.group(1) or m.group(2)
                defined.add((t, name.replace('.', '_'), name))
        else:
            defined.add((kind, f.split('.')[0], f.split('.')[0]))
        for name in re.findall(r'@\+id/(\w+)', text):
            defined.add(('id', name, name))
lines = ['<?xml version="1.0" encoding="utf-8"?>', '<!-- written by tools/pin-ids.py: the ids of the given R.java -->', '<resources>']
for kind, key, name in sorted(defined):
    if (kind, key) in given:
        if kind == 'id':  # aapt v1 pins an id only where a values file defines it
            lines.append('    <item type="id" name="%s"/>' % name)
        lines.append('    <public type="%s" name="%s" id="%s"/>' % (kind, name, given[(kind, key)]))
lines.append('</resources>')
open(os.path.join(res, 'values/public.xml'), 'w', encoding='utf-8').write('\n'.join(lines) + '\n')
print('pinned', sum('<public' in l for l in lines), 'of', len(defined), 'resources')
