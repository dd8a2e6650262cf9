#!/usr/bin/env bash
# Makes the Android parts usable by the Maven build (run by maven-antrun-plugin in generate-sources):
#  1. unpacks the AARs that maven-dependency-plugin copied into target/aars/{main,test}: their classes.jar and
#     libs/*.jar into target/classes or target/test-classes, their res/ into target/aar/<name>/res;
#  2. links src/main/res with every AAR's res through Debian's aapt into R.java and target/resources.ap_,
#     and tells Robolectric where they are (com/android/tools/test_config.properties);
#  3. copies src/main/java, less the files named in build/left-out.txt, into target/app-src.
set -euo pipefail
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }

unpack() { # $1 = main|test, $2 = classes dir
  local kind=$1 out=$2
  mkdir -p "$out" "$T/aar/$kind"
  for aar in "$T/aars/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    local name; name=$(basename "$aar" .aar)
    # The test scope lists the main AARs too: those are unpacked once, into target/classes.
    [ "$kind" = test ] && [ -e "$T/aars/main/$name.aar" ] && continue
    local dir="$T/aar/$kind/$name"
    if [ ! -f "$dir/.done" ] || [ ! -f "$out/.aars-$name" ]; then
      rm -rf "$dir"; mkdir -p "$dir"
      unzip -q -o "$aar" -d "$dir"
      for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -q -o "$jar" -d "$out" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*/module-info.class'
      done
      touch "$dir/.done" "$out/.aars-$name"
    fi
  done
}
# Classes left by an earlier compile of the program must not stand in for files now left out:
# target/classes keeps only what the AARs brought (listed in target/aar-classes.list), the rest is
# removed before each compile. A change of the AAR set unpacks them all again.
STAMP=$(ls "$T/aars/main" | md5sum | cut -d' ' -f1)
if [ "$(head -1 "$T/aar-classes.list" 2>/dev/null)" != "$STAMP" ]; then
  rm -rf "$T/classes" "$T/aar/main"
  unpack main "$T/classes"
  { echo "$STAMP"; (cd "$T/classes" && find . -type f); } > "$T/aar-classes.list"
fi
python3 - "$T/classes" "$T/aar-classes.list" <<'PY'
import os, sys
out, listing = sys.argv[1], sys.argv[2]
known = set(open(listing).read().split('\n')[1:])
for r, _, fs in os.walk(out):
    for f in fs:
        p = os.path.join(r, f)
        if './' + os.path.relpath(p, out) not in known: os.remove(p)
PY
unpack test "$T/test-classes"

# aapt v1 rejects <id name="x"/> and Debian's framework-res (API 29) lacks android:lStar.
python3 - "$T/aar" <<'PY'
import os, re, sys
for root, _, files in os.walk(sys.argv[1]):
    if '/res/values' not in root: continue
    for f in files:
        if not f.endswith('.xml'): continue
        p = os.path.join(root, f); s = open(p, encoding='utf-8').read()
        t = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
        t = re.sub(r'\s*<attr name="android:lStar"\s*/>', '', t)
        t = re.sub(r'\s*<item name="android:lStar">[^<]*</item>', '', t)
        if t != s: open(p, 'w', encoding='utf-8').write(t)
PY

# R for the app and for every library whose R.txt is not empty.
RES_ARGS=(-S src/main/res)
PKGS=()
for dir in "$T"/aar/main/*/; do
  [ -d "$dir/res" ] && RES_ARGS+=(-S "$dir/res")
  if [ -s "$dir/R.txt" ]; then
    PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
EXTRA=$(IFS=:; echo "${PKGS[*]}")
rm -rf "$T/generated-sources/r"; mkdir -p "$T/generated-sources/r"
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES_ARGS[@]}" -I "$FRAMEWORK" \
  -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$EXTRA"

mkdir -p "$T/test-classes/com/android/tools"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.ralvonia.tv
PROPS

# The program's sources that are in the build.
python3 - <<'PY'
import os, shutil, filecmp
src, dst = 'src/main/java', 'target/app-src'
left = {l.strip() for l in open('build/left-out.txt') if l.strip() and not l.startswith('#')}
want = set()
for root, _, files in os.walk(src):
    for f in files:
        rel = os.path.relpath(os.path.join(root, f), src)
        if rel not in left: want.add(rel)
if os.path.isdir(dst):
    for root, _, files in os.walk(dst):
        for f in files:
            rel = os.path.relpath(os.path.join(root, f), dst)
            if rel not in want: os.remove(os.path.join(root, f))
for rel in want:
    s, d = os.path.join(src, rel), os.path.join(dst, rel)
    if not os.path.exists(d) or not filecmp.cmp(s, d, shallow=False):
        os.makedirs(os.path.dirname(d), exist_ok=True); shutil.copy2(s, d)
PY
