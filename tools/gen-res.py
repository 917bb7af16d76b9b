#!/usr/bin/env python3
"""Writes the app resources that the code names and src/main/res lacks, in their plainest form.

Usage: tools/gen-res.py   (after a build: reads the merged R of target/generated-sources/r)
- layouts: one file per missing R.layout name, holding a view for each id that the classes
  using the layout look up (typed as they cast or bind it), so that each screen finds its views;
- ids that no layout holds: values/gen_ids.xml;
- drawables and mipmaps: a small solid PNG each, colours told apart by name;
- colours (from a hex number in the name where there is one), dimens (from a number in the
  name), strings (words from the name), styles, styleables (attribute formats from the
  TypedArray getters), anims, arrays, menus: values/gen_*.xml and plain files.
It never changes a resource that exists: layouts are kept by hand once written, and a values file
only gets the names still missing. Generated layouts say so in their first comment.
"""
import colorsys, hashlib, os, re, struct, zlib
from collections import defaultdict

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
RES = os.path.join(ROOT, "src", "main", "res")
R_JAVA = os.path.join(ROOT, "target", "generated-sources", "r", "com", "pelbelor", "enteacher", "aphone", "R.java")
SRC_DIRS = [os.path.join(ROOT, "src", "main", "java"), os.path.join(ROOT, "stubs")]
REF = re.compile(r"(?<![\w.])(?:[\w.]+\.)?R\.(id|layout|drawable|mipmap|string|color|dimen|style|styleable|anim|array|menu|raw|bool|integer)\.(\w+)")

FRAMEWORK = {
    "View": "View", "TextView": "TextView", "ImageView": "ImageView", "Button": "Button", "EditText": "EditText",
    "LinearLayout": "LinearLayout", "RelativeLayout": "RelativeLayout", "FrameLayout": "FrameLayout",
    "ScrollView": "ScrollView", "HorizontalScrollView": "HorizontalScrollView", "ProgressBar": "ProgressBar",
    "CheckBox": "CheckBox", "RadioButton": "RadioButton", "RadioGroup": "RadioGroup", "WebView": "WebView",
    "ListView": "ListView", "GridView": "GridView", "Switch": "Switch", "SeekBar": "SeekBar", "Spinner": "Spinner",
    "VideoView": "VideoView", "SurfaceView": "SurfaceView", "TextureView": "TextureView", "ImageButton": "ImageButton",
    "ViewGroup": "FrameLayout", "TableLayout": "TableLayout", "GridLayout": "GridLayout", "RatingBar": "RatingBar",
    "CheckedTextView": "CheckedTextView", "ToggleButton": "ToggleButton", "ViewFlipper": "ViewFlipper",
    "AutoCompleteTextView": "AutoCompleteTextView", "ExpandableListView": "ExpandableListView", "Chronometer": "Chronometer",
    "CompoundButton": "CheckBox", "AbsListView": "ListView", "AdapterView": "ListView", "ViewAnimator": "ViewFlipper",
    "Space": "Space", "NumberPicker": "NumberPicker", "TimePicker": "TimePicker", "DatePicker": "DatePicker",
    "CalendarView": "CalendarView", "TextClock": "TextClock", "ViewStub": "FrameLayout", "Toolbar": "androidx.appcompat.widget.Toolbar",
    "RecyclerView": "androidx.recyclerview.widget.RecyclerView", "ViewPager": "androidx.viewpager.widget.ViewPager",
    "ViewPager2": "androidx.viewpager2.widget.ViewPager2", "SwipeRefreshLayout": "androidx.swiperefreshlayout.widget.SwipeRefreshLayout",
    "CardView": "androidx.cardview.widget.CardView", "NestedScrollView": "androidx.core.widget.NestedScrollView",
    "CoordinatorLayout": "androidx.coordinatorlayout.widget.CoordinatorLayout", "DrawerLayout": "androidx.drawerlayout.widget.DrawerLayout",
    "TabLayout": "com.google.android.material.tabs.TabLayout", "AppBarLayout": "com.google.android.material.appbar.AppBarLayout",
    "CollapsingToolbarLayout": "com.google.android.material.appbar.CollapsingToolbarLayout",
    "BottomNavigationView": "com.google.android.material.bottomnavigation.BottomNavigationView",
    "FloatingActionButton": "com.google.android.material.floatingactionbutton.FloatingActionButton",
    "SimpleDraweeView": "com.facebook.drawee.view.SimpleDraweeView", "CircleImageView": "de.hdodenhof.circleimageview.CircleImageView",
    "LottieAnimationView": "com.airbnb.lottie.LottieAnimationView", "FlexboxLayout": "com.google.android.flexbox.FlexboxLayout",
    "AppCompatTextView": "androidx.appcompat.widget.AppCompatTextView", "AppCompatImageView": "androidx.appcompat.widget.AppCompatImageView",
    "AppCompatButton": "androidx.appcompat.widget.AppCompatButton", "AppCompatEditText": "androidx.appcompat.widget.AppCompatEditText",
    "AppCompatCheckBox": "androidx.appcompat.widget.AppCompatCheckBox", "SwitchCompat": "androidx.appcompat.widget.SwitchCompat",
}
CONTAINERS = {"RecyclerView", "ViewPager", "ViewPager2", "WebView", "ListView", "GridView", "ScrollView", "NestedScrollView",
              "SwipeRefreshLayout", "ExpandableListView", "FrameLayout", "LinearLayout", "RelativeLayout", "CoordinatorLayout",
              "VideoView", "SurfaceView", "TextureView", "CardView", "DrawerLayout"}


def defined():
    out = defaultdict(set)
    kind = None
    for line in open(R_JAVA, encoding="utf-8"):
        m = re.match(r"\s*public static final class (\w+)", line)
        if m:
            kind = m.group(1)
            continue
        m = re.match(r"\s*public static (?:final )?int(?:\[\])? (\w+)", line)
        if m and kind:
            out[kind].add(m.group(1))
    return out


def sources():
    for base in SRC_DIRS:
        for d, _, files in os.walk(base):
            for f in files:
                if f.endswith((".java", ".kt")):
                    p = os.path.join(d, f)
                    yield p, open(p, encoding="utf-8", errors="replace").read()


def view_types(text):
    """id -> simple view type, from the ways a file looks its views up."""
    types = {}
    fields = dict((m.group(2), m.group(1)) for m in re.finditer(r"(?:private|protected|public|lateinit var|var|val)\s+(?:final\s+)?([A-Z]\w*)(?:<[^>]*>)?\??\s+(\w+)\s*[;=:\n]", text))
    fields.update((m.group(1), m.group(2)) for m in re.finditer(r"(?:lateinit\s+)?va[rl]\s+(\w+)\s*:\s*([A-Z]\w*)", text))
    pats = [
        r"@BindView\(\s*R\.id\.(\w+)\s*\)\s*(?:@\w+\s*)*(?:public\s+|protected\s+|private\s+)?([A-Z]\w*)",
        r"findRequiredViewAsType\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*\"[^\"]*\"\s*,\s*([A-Z]\w*)\.class",
        r"castView\(\s*\w+\s*,\s*R\.id\.(\w+)\s*,\s*\"[^\"]*\"\s*,\s*([A-Z]\w*)\.class",
        r"@ViewInject\(\s*R\.id\.(\w+)\s*\)\s*(?:private\s+|public\s+|protected\s+)?([A-Z]\w*)",
    ]
    for p in pats:
        for m in re.finditer(p, text):
            types.setdefault(m.group(1), m.group(2))
    for m in re.finditer(r"\(\s*([A-Z]\w*)\s*\)\s*(?:[\w.()]+\.)?(?:findViewById|findView|getView|findRequiredView)\(\s*(?:\w+\s*,\s*)?R\.id\.(\w+)", text):
        types.setdefault(m.group(2), m.group(1))
    for m in re.finditer(r"(?:findViewById|findView|getView)<([A-Z]\w*)(?:<[^>]*>)?\??>\(\s*R\.id\.(\w+)", text):
        types.setdefault(m.group(2), m.group(1))
    for m in re.finditer(r"([A-Z]\w*)(?:<[^>]*>)?\s+\w+\s*=\s*(?:[\w.()]+\.)?(?:findViewById|findView|getView)\(\s*R\.id\.(\w+)", text):
        types.setdefault(m.group(2), m.group(1))
    for m in re.finditer(r"(?:this\.)?(\w+)\s*=\s*(?:\([A-Z]\w*\)\s*)?(?:[\w.()]+\.)?(?:findViewById|findView|getView)\(\s*R\.id\.(\w+)\s*\)(?:\s+as\s+([A-Z]\w*))?", text):
        t = m.group(3) or fields.get(m.group(1))
        if t:
            types.setdefault(m.group(2), t)
    for m in re.finditer(r"\.(setText|setTextColor|setHint)\(\s*R\.id\.(\w+)", text):
        types.setdefault(m.group(2), "TextView")
    for m in re.finditer(r"\.(setImageResource|setImageBitmap|setImageDrawable)\(\s*R\.id\.(\w+)", text):
        types.setdefault(m.group(2), "ImageView")
    for m in re.finditer(r"\.setChecked\(\s*R\.id\.(\w+)", text):
        types.setdefault(m.group(1), "CheckBox")
    return types


def imports_of(text, pkg):
    imp = {}
    for m in re.finditer(r"^\s*import\s+([\w.]+)\.([A-Z]\w*)\s*;?\s*$", text, re.M):
        imp[m.group(2)] = m.group(1) + "." + m.group(2)
    return imp


def tag_for(simple, imps, pkg, own):
    if simple in imps and not imps[simple].startswith(("android.widget.", "android.view.", "android.webkit.")):
        fq = imps[simple]
        if fq.startswith("android.support."):
            return FRAMEWORK.get(simple, "TextView")
        return fq
    if simple in FRAMEWORK:
        return FRAMEWORK[simple]
    if pkg + "." + simple in own:
        return pkg + "." + simple
    return "TextView"


def color_of(name, light=False):
    m = re.search(r"(?<![0-9a-fA-F])([0-9a-fA-F]{8}|[0-9a-fA-F]{6})(?![0-9a-fA-F])", name)
    if m:
        return "#" + m.group(1).upper()
    named = {"white": "#FFFFFF", "black": "#000000", "transparent": "#00000000", "red": "#E53935", "gray": "#9E9E9E",
             "grey": "#9E9E9E", "green": "#43A047", "blue": "#1E88E5", "yellow": "#FDD835", "orange": "#FB8C00"}
    for k, v in named.items():
        if re.search(r"(^|_)" + k + r"($|_)", name.lower()):
            return v
    h = int(hashlib.md5(name.encode()).hexdigest()[:4], 16) / 65535.0
    r, g, b = colorsys.hls_to_rgb(h, 0.75 if light else 0.45, 0.55)
    return "#%02X%02X%02X" % (int(r * 255), int(g * 255), int(b * 255))


def png(path, rgb, w=24, h=24):
    raw = b"".join(b"\x00" + bytes(rgb) * w for _ in range(h))
    chunk = lambda t, d: struct.pack(">I", len(d)) + t + d + struct.pack(">I", zlib.crc32(t + d) & 0xffffffff)
    data = b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", w, h, 8, 2, 0, 0, 0)) + chunk(b"IDAT", zlib.compress(raw, 9)) + chunk(b"IEND", b"")
    os.makedirs(os.path.dirname(path), exist_ok=True)
    with open(path, "wb") as f:
        f.write(data)


def words(name):
    return re.sub(r"_+", " ", name).strip()


def esc(s):
    return s.replace("&", "&amp;").replace("<", "&lt;").replace("'", "\\'").replace('"', '\\"')


def main():
    have = defined()
    refs = defaultdict(set)
    files_of_layout = defaultdict(list)
    own = set()
    texts = list(sources())
    for p, t in texts:
        m = re.search(r"^\s*package\s+([\w.]+)", t, re.M)
        own.add((m.group(1) if m else "") + "." + os.path.basename(p).rsplit(".", 1)[0])
    styleable_getters = defaultdict(set)
    for p, t in texts:
        t2 = re.sub(r"\bandroid\.R\.\w+\.\w+", "", t)
        for kind, name in REF.findall(t2):
            refs[kind].add(name)
            if kind == "layout":
                files_of_layout[name].append((p, t))
        for m in re.finditer(r"\.(get\w+)\(\s*(?:[\w.]+\.)?R\.styleable\.(\w+)", t):
            styleable_getters[m.group(2)].add(m.group(1))
    missing = {k: sorted(n for n in v if n not in have.get(k, set())) for k, v in refs.items()}
    made = defaultdict(int)
    in_layouts = set()

    for name in missing.get("layout", []):
        views = {}
        for p, t in files_of_layout[name]:
            m = re.search(r"^\s*package\s+([\w.]+)", t, re.M)
            pkg = m.group(1) if m else ""
            imps = imports_of(t, pkg)
            related = [t]
            vb = p.rsplit(".", 1)[0] + "_ViewBinding.java"
            if os.path.exists(vb):
                related.append(open(vb, encoding="utf-8", errors="replace").read())
            types = {}
            for rt in related:
                for k, v in view_types(rt).items():
                    types.setdefault(k, v)
            for rt in related:
                for vid in re.findall(r"(?<![\w.])(?:[\w.]+\.)?R\.id\.(\w+)", re.sub(r"\bandroid\.R\.id\.\w+", "", rt)):
                    simple = types.get(vid, "TextView")
                    views.setdefault(vid, (simple, tag_for(simple, imps, pkg, own)))
        # a row of an adapter (BaseQuickAdapter's layout id or addItemType) is as high as its content
        row = any(re.search(r"(?:super|addItemType)\([^;]*?R\.layout\.%s\b" % name, t) for _, t in files_of_layout[name])
        lines = ['<?xml version="1.0" encoding="utf-8"?>',
                 "<!-- generated by tools/gen-res.py: the views its classes look up -->",
                 '<LinearLayout xmlns:android="http://schemas.android.com/apk/res/android"',
                 '    android:layout_width="match_parent"', '    android:layout_height="%s"' % ("wrap_content" if row else "match_parent"),
                 '    android:orientation="vertical">']
        for vid, (simple, tag) in sorted(views.items()):
            big = simple in CONTAINERS or tag.endswith(("RecyclerView", "ViewPager", "WebView", "Layout")) and not tag.endswith("TabLayout")
            extra = ""
            if tag in ("TextView", "Button") and re.match(r"(btn|bt|tv)_", vid):
                extra = ' android:text="%s"' % esc(words(re.sub(r"^(btn|bt|tv)_", "", vid)))
            lines.append('  <%s android:id="@+id/%s" android:layout_width="match_parent" android:layout_height="%s"%s/>'
                         % (tag, vid, "0dp\" android:layout_weight=\"1" if big else "1dp" if tag == "View" else "wrap_content", extra))
            in_layouts.add(vid)
        lines.append("</LinearLayout>")
        with open(os.path.join(RES, "layout", name + ".xml"), "w", encoding="utf-8") as f:
            f.write("\n".join(lines) + "\n")
        made["layout"] += 1

    def values(fname, body):
        if body:
            path = os.path.join(RES, "values", fname)
            old = (open(path, encoding="utf-8").read() if os.path.exists(path) else
                   '<?xml version="1.0" encoding="utf-8"?>\n<!-- generated by tools/gen-res.py -->\n<resources>\n</resources>\n')
            with open(path, "w", encoding="utf-8") as f:  # values kept by hand stay; only missing names are added
                f.write(old.replace("</resources>", "".join(body) + "</resources>"))

    values("gen_ids.xml", ['  <item type="id" name="%s"/>\n' % n for n in missing.get("id", []) if n not in in_layouts])
    values("gen_colors.xml", ['  <color name="%s">%s</color>\n' % (n, color_of(n)) for n in missing.get("color", [])])
    def dimen(n):
        m = re.search(r"(\d+(?:_\d+)?)", n)
        v = m.group(1).replace("_", ".") if m else "8"
        return "%s%s" % (v, "sp" if re.search(r"(^|_)(sp|text|font)", n) else "dp")
    values("gen_dimens.xml", ['  <dimen name="%s">%s</dimen>\n' % (n, dimen(n)) for n in missing.get("dimen", [])])
    values("gen_strings.xml", ['  <string name="%s">%s</string>\n' % (n, esc(words(n))) for n in missing.get("string", [])])
    values("gen_integers.xml", ['  <integer name="%s">0</integer>\n' % n for n in missing.get("integer", [])]
           + ['  <bool name="%s">false</bool>\n' % n for n in missing.get("bool", [])])
    values("gen_arrays.xml", ['  <string-array name="%s"><item>%s</item></string-array>\n' % (n, esc(words(n))) for n in missing.get("array", [])])
    styles = []
    for n in missing.get("style", []):
        parent = ' parent="Theme.AppCompat.Light.Dialog"' if "dialog" in n.lower() else ""
        styles.append('  <style name="%s"%s/>\n' % (n, parent))
    values("gen_styles.xml", styles)
    fmt = {"getColor": "color", "getColorStateList": "color", "getDimension": "dimension", "getDimensionPixelSize": "dimension",
           "getDimensionPixelOffset": "dimension", "getLayoutDimension": "dimension", "getBoolean": "boolean",
           "getInt": "integer", "getInteger": "integer", "getString": "string", "getText": "string", "getFloat": "float",
           "getFraction": "fraction", "getResourceId": "reference", "getDrawable": "reference"}
    groups = defaultdict(dict)
    for n in missing.get("styleable", []):
        base, _, attr = n.partition("_")
        groups.setdefault(base, {})
        if attr:
            groups[base][attr] = "|".join(sorted({fmt[g] for g in styleable_getters.get(n, ()) if g in fmt})) or "string"
    body = []
    for g, attrs in sorted(groups.items()):
        body.append('  <declare-styleable name="%s">\n' % g)
        for a, f in sorted(attrs.items()):
            if a in have.get("attr", set()) or a.startswith("android_"):
                body.append('    <attr name="%s"/>\n' % (a.replace("android_", "android:", 1)))
            else:
                body.append('    <attr name="%s" format="%s"/>\n' % (a, f))
        body.append("  </declare-styleable>\n")
    values("gen_attrs.xml", body)
    for kind in ("drawable", "mipmap"):
        for n in missing.get(kind, []):
            png(os.path.join(RES, kind + ("-xhdpi" if kind == "mipmap" else ""), n + ".png"), tuple(int(color_of(n, True)[i:i + 2], 16) for i in (1, 3, 5)))
            made[kind] += 1
    for n in missing.get("anim", []):
        os.makedirs(os.path.join(RES, "anim"), exist_ok=True)
        with open(os.path.join(RES, "anim", n + ".xml"), "w") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<alpha xmlns:android="http://schemas.android.com/apk/res/android" android:duration="200" android:fromAlpha="0" android:toAlpha="1"/>\n')
    for n in missing.get("menu", []):
        os.makedirs(os.path.join(RES, "menu"), exist_ok=True)
        with open(os.path.join(RES, "menu", n + ".xml"), "w") as f:
            f.write('<?xml version="1.0" encoding="utf-8"?>\n<menu xmlns:android="http://schemas.android.com/apk/res/android"/>\n')
    for n in missing.get("raw", []):
        os.makedirs(os.path.join(RES, "raw"), exist_ok=True)
        open(os.path.join(RES, "raw", n), "wb").close()
    print({k: len(v) for k, v in missing.items() if v})


if __name__ == "__main__":
    main()
