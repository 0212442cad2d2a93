#!/usr/bin/env python3
"""Checks the layouts and menus that the build's code inflates:
for each source file in the build (target/src, made by build/prepare.sh) the ids it looks up with
findViewById / findItem / fragment transactions, against the layouts and menus it names (R.layout / R.menu, with <include>s):
  MISSING  an id the file looks up that none of its layouts holds (or, if it names none, no layout);
  CLASS    a view whose class is not the one the code casts it to (superclasses read with javap);
  WORDLESS a button/text in its layout with no text whose id the code never sets a text on;
  NOICON   a menu item whose getIcon() the code calls but which has no icon;
  WRAPVIEW a plain View with wrap_content inside a LinearLayout (it takes all the room it is offered);
  SPINNER  a ProgressBar whose visibility the code sets but which the layout leaves visible;
  NOART    an ImageView/ImageButton the code gives a click listener, with no src in its layout and no image set in code.
  python3 build/check-layouts.py [FILE-PART...]   (only the source files whose path holds a FILE-PART)"""
import glob, os, re, subprocess, sys
import xml.etree.ElementTree as ET
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
A = '{http://schemas.android.com/apk/res/android}'
APP = '{http://schemas.android.com/apk/res-auto}'
RES = 'src/main/res'
MEANT = {  # (layout, or for MISSING the source file, id or 'View #n') -> why a finding is meant
    ('fragment_trail_detail', 'txtActivitytype'): 'ResourceUtils.setActivityText sets it, handed the view as typeText',
    ('fragment_trail_detail', 'txtFar'): 'updateDistanceStats sets the distance to the start through farView',
    ('fragment_trail_detail', 'trailDetail_privateTrailIndicator'): 'onViewCreated sets its coloured "Private" through privacyIndicator',
    ('fragment_trail_detail', 'txtTranslated'): 'DescriptionTranslationBinder, handed the view, sets its text',
    ('fragment_waypoint_detail', 'txtTranslated'): 'DescriptionTranslationBinder, handed the view, sets its text',
    ('activity_user_description', 'txtMember'): 'UserContactButtons, handed the view, sets its text',
    ('fragment_filters', 'txtDistMin'): 'RangeSliderHelper.showRangeLabels sets the range\'s labels',
    ('fragment_filters', 'txtDistMax'): 'RangeSliderHelper.showRangeLabels sets the range\'s labels',
    ('fragment_filters', 'txtAccMin'): 'RangeSliderHelper.showRangeLabels sets the range\'s labels',
    ('fragment_filters', 'txtAccMax'): 'RangeSliderHelper.showRangeLabels sets the range\'s labels',
    ('fragment_filters', 'txtDifMin'): 'updateDifficultyLabels sets them through min and max',
    ('fragment_filters', 'txtDifMax'): 'updateDifficultyLabels sets them through min and max',
    ('fragment_orgs', 'pgBar'): 'shows while the first load runs; its answer hides it',
    ('fragment_user_detail', 'userDetail_member'): 'UserContactButtons, handed the view, sets its text',
    ('fragment_trails_list', 'txtTotalTrails'): 'updateResultsView sets the text of this or txtListSubTitle, picked with ?:',
    ('adapter_featureflag', 'featureFlagItem_title'): 'onBindViewHolder sets it, through R.id imported as ViewIds',
    ('adapter_featureflag', 'featureFlagItem_explanation'): 'onBindViewHolder sets it, through R.id imported as ViewIds',
    ('adapter_featureflag', 'featureFlagItem_switch'): 'a switch beside the feature\'s title and explanation',
    ('fragment_veldanix_dialog', 'loginProgressDialog_positiveButton'): 'updateButton sets the text of the button btFor picks, or hides it',
    ('fragment_veldanix_dialog', 'btDialogActionLeft'): 'updateButton sets the text of the button btFor picks, or hides it',
    ('fragment_veldanix_dialog', 'btDialogActionRight'): 'updateButton sets the text of the button btFor picks, or hides it',
    ('fragment_veldanix_dialog', 'btDialogAction2'): 'updateButton sets the text of the button btFor picks, or hides it',
    ('fragment_veldanix_dialog', 'btDialogActionDismiss'): 'updateButton sets the text of the button btFor picks, or hides it',
    ('adapter_add_to_favorites', 'addToFavorites_favoriteToggle'): 'a ToggleButton shows its textOn/textOff, beside the list\'s name',
    ('fragment_veldanix_login_dialog', 'loginProgressDialog_progressBar'): 'the progress dialog spins while logging in; showResult hides it',
    ('fragment_veldanix_login_dialog', 'loginProgressDialog_positiveButton'): 'looked up but never used; stays gone',
    ('adapter_maps_offline', 'txtSize'): 'OfflineMaps.bindMapItemView sets it (its detailView)',
    ('adapter_offlinemaps_search', 'txtSize'): 'OfflineMaps.bindMapItemView sets it (its detailView)',
    ('fragment_map_detail', 'txtWeight'): 'OfflineMaps.bindMapItemView sets it (its detailView)',
    ('fragment_map_detail', 'txtCredits'): 'CreditText.bind sets it',
    ('adapter_trail', 'txtActivitytype'): 'ResourceUtils.setActivityText sets it',
    ('adapter_trail_without_photo', 'txtActivitytype'): 'ResourceUtils.setActivityText sets it',
    ('adapter_navigation_alerts_settings', 'navigationAlertSetting_switch'): 'a switch beside its label',
    ('adapter_notification_settings_waypointalertssetting', 'notificationSettings_waypoint_checkBox'): 'a check box beside its label',
    ('activity_notification_settings', 'notificationSettings_takeABreakSwitch'): 'a switch beside its title and description',
    ('adapter_navigation_alert_type', 'navigationAlert_name'): 'the spinner\'s ArrayAdapter writes each alert type into it',
    ('view_pause', 'pause_startButtonBackground'): 'its words are pause_startButtonTextView\'s, drawn over it',
    ('view_pause', 'pause_startButton'): 'its words are pause_startButtonTextView\'s, drawn over it',
    ('adapter_taltedex_empty', 'mutedUserItem_empty_message'): 'onBindViewHolder sets its text (explanation and Learn more)',
    ('adapter_taltedex_header', 'mutedUserItem_header_message'): 'onBindViewHolder sets its text (explanation and Learn more)',
    ('adapter_taltedex_user', 'mutedUserItem_empty_message'): 'gone in the user row; the empty row shows it',
    ('adapter_taltedex_user', 'mutedUserItem_header_message'): 'gone in the user row; the header row shows it',
    ('ProgressDialogFragment', 'veldanixDialogProgress_progressBar'): 'MISSING: wrapLayout makes the bar in code and gives it this id',
    ('ErrorLogger', 'navbar_anchor'): 'MISSING: looked up only to anchor a snackbar where a screen has one',
    ('RecordingTab', 'fragment_tab_holder_recording'): 'MISSING: TabContainerFragment gives fragment_tab\'s root this id (getContainerId)',
}
res = {}  # (kind, name) -> {id: (tag, attrs)}, includes
trees = {}  # layout name -> its root element
for kind in ('layout', 'menu'):
    for p in glob.glob(f'{RES}/{kind}*/*.xml'):
        views, incl = {}, []
        trees.setdefault(os.path.basename(p)[:-4], ET.parse(p).getroot()) if kind == 'layout' else None
        for e in ET.parse(p).iter():
            if e.tag == 'include':
                incl.append(e.get('layout', '').split('/')[-1])
            if e.get(A + 'id'):
                views[e.get(A + 'id').split('/')[-1]] = (e.tag, e.attrib)
        res[(kind, os.path.basename(p)[:-4])] = (views, incl)

def views_of(kind, name, seen=()):
    views, incl = res.get((kind, name), ({}, []))
    out = dict(views)
    for i in incl:
        if i not in seen:
            out.update(views_of('layout', i, seen + (i,)))
    return out

SHORT = {'View': 'android.view.View', 'ViewStub': 'android.view.ViewStub', 'SurfaceView': 'android.view.SurfaceView',
         'TextureView': 'android.view.TextureView', 'WebView': 'android.webkit.WebView'}
supers = {}
def chain(tag):
    cls = tag if '.' in tag else SHORT.get(tag, 'android.widget.' + tag)
    todo = [cls]
    while todo:
        todo = [c for c in todo if c not in supers]
        if not todo:
            break
        cp = 'target/classes:target/kotlin-classes:' + open('target/cp-compile.txt').read().strip()
        out = subprocess.run(['javap', '-cp', cp] + todo, capture_output=True, text=True).stdout
        got = dict(re.findall(r'class ([\w.$]+)(?:<[^{]*?>)? extends ([\w.$]+)', out))
        for c in todo:
            supers[c] = got.get(c)
        todo = [s for s in got.values() if s]
    names = []
    while cls:
        names.append(cls.split('.')[-1])
        cls = supers.get(cls)
    return names

src = [p for p in glob.glob('target/src/**/*.*', recursive=True) if p.endswith(('.java', '.kt'))]
src = [r + p[10:] for p in src for r in ('src/main/java', 'stubs/java') if os.path.exists(r + p[10:])]
want = sys.argv[1:]
ids_set = {}  # id -> set of files that set a text on it
texts = {}
for p in src:
    t = open(p, encoding='utf-8').read()
    texts[p] = t
    for var, i in re.findall(r'(\w+)\s*(?::\s*[\w.<>?]+)?\s*=\s*(?:\(\w+\)\s*)?[\w.()?!]*?findViewById(?:<\w+>)?\(R\.id\.(\w+)\)', t):
        if re.search(rf'\b{var}\s*[?!]*\.\s*(setText|text\s*=|setHint|hint\s*=)', t):
            ids_set.setdefault(i, set()).add(p)
    for m in re.finditer(r'R\.id\.(\w+)\b', t):  # a text set right after the lookup (also in a let/apply block)
        if re.search(r'(setText|\btext\s*=|setHint|setTitle)', t[m.end():m.end() + 300].split('R.id.')[0]):
            ids_set.setdefault(m.group(1), set()).add(p)
    for i in re.findall(r'(?:setText|text\s*=)[^;\n]*R\.id\.(\w+)', t):
        ids_set.setdefault(i, set()).add(p)

alltext = '\n'.join(texts.values())
looked = re.findall(r'(\w+)\s*(?::\s*[\w.<>?]+)?\s*=\s*(?:\(\w+\)\s*)?[\w.()?!]*?findViewById(?:<\w+>)?\(R\.id\.(\w+)\)', alltext)
aliases = re.findall(r'(\w+)\s*=\s*(?:\w+\.)+(\w+)\s*[;\n]', alltext)  # and a list's item, by index or in a loop
aliases += re.findall(r'(\w+)\s*=\s*(\w+)\[', alltext) + re.findall(r'for\s*\(\s*(?:val\s+)?(\w+)(?:\s*:\s*\w+)?\s+in\s+(\w+)', alltext)
aliases += [('it', c) for c in re.findall(r'(\w+)\s*[?!]*\.\s*forEach\s*\{', alltext)]
groups = re.findall(r'(\w+)\s*(?::\s*[\w<>?]+)?\s*=\s*(?:arrayOf|listOf|mutableListOf|arrayListOf)(?:<[^>]*>)?\(((?:[^()]|\([^()]*\))*)\)', alltext)
def ids_doing(call, arg='_'):  # ids whose view (by the name it is kept under, in any file) the code calls `call` on,
    names = set(re.findall(rf'(\w+)\s*(?:\[\w*\])?\s*[?!]*\.\s*(?:(?:apply|also|let|run)\s*\{{[^}}]*?)?\b(?:{call})', alltext))
    names |= set(re.findall(rf'\w*(?:{arg})\w*\(\s*(?:this\.)?(\w+)\b', alltext))  # or hands to a call named like `arg`
    names |= {field for alias, field in aliases if alias in names}  # a field read into a local of another name
    names |= {m for c, ms in groups if c in names for m in re.findall(r'(\w+)\s*[,)]', ms + ')')}  # or kept in a list
    out = {i for var, i in looked if var in names}
    out.update(i for c, ms in groups if c in names for i in re.findall(r'R\.id\.(\w+)', ms))
    out.update(re.findall(rf'R\.id\.(\w+)\)(?:\s*as\??\s*\w+\)?)?\s*[?!]*\.\s*(?:(?:apply|also|let|run)\s*\{{[^}}]*?)?\b(?:{call})', alltext))
    return out
visible_set = ids_doing(r'setVisibility|visibility\s*=|is(?:Visible|Gone|Invisible)\s*=')
clicked = ids_doing(r'setOnClickListener')
imaged = ids_doing(r'setImage\w*|setActualImage\w*|setAnimation', r'into|load|Image|Avatar|Icon')
for i in ids_doing(r'setText|text\s*=|setHint|hint\s*='):
    ids_set.setdefault(i, set())

all_ids = {i for (k, n) in res for i in views_of(k, n)}
shown, told = set(), set()
for p, t in sorted(texts.items()):
    if want and not any(w in p for w in want):
        continue
    lays = sorted(set(re.findall(r'R\.layout\.(\w+)', t)))
    menus = sorted(set(re.findall(r'R\.menu\.(\w+)', t)))
    mine = {}
    for l in lays:
        mine.update(views_of('layout', l))
    for m in menus:
        mine.update(views_of('menu', m))
    rel = p.split('java/', 1)[1]
    looks = re.findall(r'(?:\(([A-Z]\w*)\)\s*)?[\w.()]*?(?:findViewById|requireViewById)(?:<(\w+)>)?\(R\.id\.(\w+)\)(?:\s+as\??\s+([A-Z]\w*))?', t)
    looks += [('', '', i, '') for i in re.findall(r'(?:findItem|\.add|\.replace|findFragmentById)\(R\.id\.(\w+)\b', t)]
    on_host = set(re.findall(r'[aA]ctivity(?:\(\))?\s*[?!]*\.\s*findViewById(?:<\w+>)?\(R\.id\.(\w+)\)', t))  # the host's layout
    for c1, c2, i, c3 in looks:
        cast = c1 or c2 or c3
        m = re.search(rf'(\w+)\s*=\s*[\w.()]*findViewById\(R\.id\.{i}\)', t)
        if not cast and m:  # the type the variable or field is declared with
            d = re.search(rf'\b(?:va[rl]\s+{m.group(1)}\s*:\s*([A-Z]\w*)|([A-Z]\w*)(?:<[^>]*>)?\s+{m.group(1)}\s*[;=])', t)
            cast = d and (d.group(1) or d.group(2))
        if i not in (mine if (lays or menus) and i not in on_host else all_ids) and i not in ('content',) \
                and (os.path.basename(p).split('.')[0], i) not in MEANT:
            print(f'MISSING  {rel}: {i} ({cast or "?"}) not in {",".join(lays + menus) or "any layout"}')
        elif i in mine and cast and cast not in ('View', 'T', 'V'):
            tag = mine[i][0]
            if tag not in ('item', 'group', 'fragment') and cast not in chain(tag):
                print(f'CLASS    {rel}: {i} is {tag}, code casts to {cast} ({",".join(lays)})')
    for m in menus:
        for i, (tag, at) in views_of('menu', m).items():
            vs = re.findall(rf'(\w+)\s*=\s*[\w.()]*findItem\(R\.id\.{i}\)', t)
            if re.search(rf'(R\.id\.{i}\)|\b(?:' + '|'.join(vs or ['_']) + r')\b)\s*[?!]*\.\s*(getIcon|icon\b)', t):
                if A + 'icon' not in at:
                    print(f'NOICON   {rel}: {m}.xml item {i}')
    for l in lays:
        for i, (tag, at) in views_of('layout', l).items():
            ch = chain(tag) if (l, i) not in told | set(MEANT) and i in visible_set | clicked else ()
            told.update([(l, i)] if ch else [])
            if 'ProgressBar' in ch and 'AbsSeekBar' not in ch and i in visible_set and at.get(A + 'visibility', 'visible') == 'visible':
                print(f'SPINNER  {l}.xml: {i} ({tag}) starts visible, the code sets its visibility; inflated by {rel}')
            if 'ImageView' in ch and i in clicked - imaged and not {A + 'src', APP + 'srcCompat'} & set(at):
                print(f'NOART    {l}.xml: {i} ({tag}) is tapped, has no src and no image set in code; inflated by {rel}')
            if (l, i) in shown or (l, i) in MEANT or A + 'text' in at and at[A + 'text'] or A + 'hint' in at and at[A + 'hint']:
                continue
            ch = chain(tag)
            own = [t for p, t in texts.items() if p.endswith(('/' + ch[0] + '.kt', '/' + ch[0] + '.java'))]
            if own and re.search(r'(?<![\w.])(?:this\.)?(?:text\s*=|setText\()', own[0]):
                continue  # a view class that sets its own text
            if 'TextView' in ch and not {'EditText', 'Chronometer'} & set(ch) and i not in ids_set:
                shown.add((l, i))
                print(f'WORDLESS {l}.xml: {i} ({tag}) inflated by {rel}')

def walls(name, seen=()):  # the layout and those it includes
    yield name
    for i in res.get(('layout', name), ({}, []))[1]:
        if i not in seen:
            yield from walls(i, seen + (i,))
done = set()
for p, t in sorted(texts.items()):
    if want and not any(w in p for w in want):
        continue
    for l in sorted(set(re.findall(r'R\.layout\.(\w+)', t))):
        for w in walls(l):
            if w in done or w not in trees:
                continue
            done.add(w)
            for parent in trees[w].iter():
                for n, e in enumerate(parent):
                    name = e.get(A + 'id', f'View #{n}').split('/')[-1]
                    size = (e.get(A + 'layout_width'), e.get(A + 'layout_height'))
                    if e.tag in ('View', 'android.view.View') and 'wrap_content' in size and (w, name) not in MEANT \
                            and 'LinearLayout' in chain(parent.tag):
                        print(f'WRAPVIEW {w}.xml: {name} (View, {size[0]} x {size[1]}) in a LinearLayout; inflated by {p.split("java/", 1)[1]}')
