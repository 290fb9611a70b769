#!/usr/bin/env python3
"""Keeps R.java's numbers: writes src/main/res/values/public.xml (a <public> entry for every resource
under src/main/res that R.java names) and src/main/res/values/ids.xml (every id that a layout or the
Java code uses and R.java names). Run from the project's root; the build runs it before aapt."""
import os
import re
import sys

R_JAVA = 'src/main/java/com/bm/ltss/activity/R.java'
RES = 'src/main/res'
JAVA_ROOTS = ['src/main/java', 'stubs/lib']
GENERATED = ('public.xml', 'ids.xml')
VALUE_TAGS = {'string': 'string', 'color': 'color', 'dimen': 'dimen', 'style': 'style', 'attr': 'attr',
	'string-array': 'array', 'array': 'array', 'integer-array': 'array', 'integer': 'integer', 'bool': 'bool',
	'drawable': 'drawable'}


def r_table():
	table, kind = {}, None
	for line in open(R_JAVA, encoding='utf-8'):
		m = re.search(r'static final class (\w+)', line)
		if m:
			kind = m.group(1)
			continue
		m = re.search(r'int (\w+) = (0x[0-9a-fA-F]+);', line)
		if m and kind != 'styleable':
			table[(kind, m.group(1))] = m.group(2)
	return table


def defined():
	"""(type, name as written in res) of every resource defined under src/main/res."""
	found = set()
	for folder in sorted(os.listdir(RES)):
		path = os.path.join(RES, folder)
		kind = folder.split('-')[0]
		for name in sorted(os.listdir(path)):
			if kind == 'values':
				if name in GENERATED:
					continue
				text = open(os.path.join(path, name), encoding='utf-8').read()
				text = re.sub(r'<!--.*?-->', '', text, flags=re.S)
				for tag, rname in re.findall(r'<([\w-]+)\s+name="([^"]+)"', text):
					if tag == 'item':
						continue
					if tag in VALUE_TAGS and not rname.startswith('android:'):
						found.add((VALUE_TAGS[tag], rname))
				for ikind, rname in re.findall(r'<item\s+type="(\w+)"\s+name="([^"]+)"', text) + [(k, n) for n, k in re.findall(r'<item\s+name="([^"]+)"\s+type="(\w+)"', text)]:
					found.add((ikind, rname))
			else:
				found.add((kind, os.path.splitext(os.path.splitext(name)[0])[0]))
	return found


def used_ids():
	ids = set()
	for folder in os.listdir(RES):
		if folder.startswith('values'):
			continue
		for name in os.listdir(os.path.join(RES, folder)):
			if name.endswith('.xml'):
				ids.update(re.findall(r'@\+?id/(\w+)', open(os.path.join(RES, folder, name), encoding='utf-8').read()))
	for root in JAVA_ROOTS:
		for dirpath, _, files in os.walk(root):
			for name in files:
				if name.endswith('.java') and name != 'R.java':
					ids.update(re.findall(r'\bR\.id\.(\w+)', open(os.path.join(dirpath, name), encoding='utf-8').read()))
	return ids


def write(path, lines):
	text = '<?xml version="1.0" encoding="utf-8"?>\n<!-- Written by build/pin-ids.py: do not edit. -->\n<resources>\n' + ''.join(lines) + '</resources>\n'
	if os.path.exists(path) and open(path, encoding='utf-8').read() == text:
		return
	tmp = path + '.tmp'
	with open(tmp, 'w', encoding='utf-8') as out:
		out.write(text)
	os.replace(tmp, path)


def main():
	table = r_table()
	os.makedirs(os.path.join(RES, 'values'), exist_ok=True)
	ids = sorted(i for i in used_ids() if ('id', i) in table)
	write(os.path.join(RES, 'values', 'ids.xml'), ['\t<item type="id" name="%s"/>\n' % i for i in ids])
	pins = {(kind, name.replace('.', '_')): name for kind, name in defined()}
	pins.update({('id', i): i for i in ids})
	lines = []
	for (kind, rname), value in sorted(table.items(), key=lambda kv: kv[1]):
		if (kind, rname) in pins:
			lines.append('\t<public type="%s" name="%s" id="%s"/>\n' % (kind, pins[(kind, rname)], value))
	write(os.path.join(RES, 'values', 'public.xml'), lines)


if __name__ == '__main__':
	sys.exit(main())
