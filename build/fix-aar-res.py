"""Rewrites an AAR's res/values*/*.xml in place into the older form that Debian's aapt reads:
<id name="x"/> becomes <item type="id" name="x"/>, an attr named twice in one
declare-styleable is kept once, a framework attr loses the format given again for it, and a layout's
@id/ references (which may come before their @+id/) become @+id/. Called by build/prepare.sh on each unpacked AAR."""
import re, sys, glob

for path in glob.glob(sys.argv[1] + '/res/values*/*.xml'):
    text = open(path, encoding='utf-8').read()
    fixed = re.sub(r'<id name=', '<item type="id" name=', text)
    fixed = re.sub(r'(<item type="id" name="[^"]*")\s*/>', r'\1/>', fixed)
    fixed = re.sub(r'(<item type="id" name="[^"]*")>\s*</id>', r'\1/>', fixed)

    def dedupe(block):
        seen = set()
        def keep(m):
            name = m.group(1)
            if name in seen:
                return ''
            seen.add(name)
            return m.group(0)
        return re.sub(r'<attr\b[^>]*?name="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', keep, block.group(0), flags=re.S)

    fixed = re.sub(r'<attr format="[^"]*" (name="android:[^"]*")', r'<attr \1', fixed)
    fixed = re.sub(r'<attr (name="android:[^"]*") format="[^"]*"', r'<attr \1', fixed)
    fixed = re.sub(r'<declare-styleable.*?</declare-styleable>', dedupe, fixed, flags=re.S)
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)

for path in glob.glob(sys.argv[1] + '/res/layout*/*.xml'):
    text = open(path, encoding='utf-8').read()
    fixed = text.replace('"@id/', '"@+id/')
    if fixed != text:
        open(path, 'w', encoding='utf-8').write(fixed)
