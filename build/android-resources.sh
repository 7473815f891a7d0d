#!/usr/bin/env bash
# Unpacks the AARs Maven copied, makes their res readable by Debian's aapt (v1), runs aapt for the app and every
# AAR package (R.java + resources.ap_ for Robolectric), and puts each AAR's classes.jar into target/(test-)classes.
set -euo pipefail
base=$1 target=$2 framework=$3 pkg=$4 manifest=$5
command -v aapt >/dev/null || { echo "aapt missing: apt-get install -y aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install -y android-framework-res" >&2; exit 1; }
aars=$target/aars
mkdir -p "$aars" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/android"
res_args=() extra=()
for kind in main test; do
  [ -d "$target/aar-files/$kind" ] || continue
  for aar in "$target/aar-files/$kind"/*.aar; do
    [ -e "$aar" ] || continue
    name=$(basename "$aar" .aar) dir=$aars/$name
    if [ ! -d "$dir" ]; then
      mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
      if [ -d "$dir/res" ]; then
        # aapt v1 fixes: <id name=".."/> in values, format on android: attrs, @id used before its @+id
        find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e \
          's/<id name="([^"]+)"\s*\/>/<item type="id" name="$1"\/>/g; s/(<attr\s+)format="[^"]*"\s+(name="android:[^"]+")/$1$2/g; s/(<attr\s+name="android:[^"]+")\s+format="[^"]*"/$1/g' {} +
        find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's/"\@id\//"\@+id\//g' {} +
      fi
    fi
    out=$target/classes; [ "$kind" = test ] && out=$target/test-classes
    [ -f "$dir/classes.jar" ] && unzip -q -o "$dir/classes.jar" -d "$out"
    if [ -d "$dir/libs" ]; then for j in "$dir"/libs/*.jar; do [ -e "$j" ] && unzip -q -o "$j" -d "$out"; done; fi
    [ "$kind" = main ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then res_args+=(-S "$dir/res"); fi
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && extra+=("$p")
  done
done
rm -rf "$target/aar-files"
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra_list=$(printf '%s\n' "${extra[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M "$manifest" -I "$framework" -S "$base/src/main/res" "${res_args[@]}" \
  "${assets[@]}" -J "$target/generated-sources/r" --custom-package "$pkg" --extra-packages "$extra_list" \
  -F "$target/android/resources.ap_"
