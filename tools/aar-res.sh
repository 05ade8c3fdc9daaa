#!/usr/bin/env bash
# Unpacks the AARs, puts their classes on the class path and runs aapt once over the app's and the libraries'
# resources: R classes into target/generated-sources/r, the resource apk Robolectric loads into target/app-resources.ap_.
set -euo pipefail
base=$1; target=$2; android_all=$3
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/aar-ids/values"

unpack() { # dir-of-aars out-dir classes-dir
  local f d
  for f in "$1"/*.aar; do
    [ -e "$f" ] || continue
    d="$2/$(basename "$f" .aar)"
    if [ ! -d "$d" ]; then
      mkdir -p "$d"; unzip -q -o "$f" -d "$d"
      # aapt 10 does not know AAPT2's <id/> tag nor a format on a framework attribute.
      find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name="([^"]+)"( )?/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[a-z|]+" name="(android:[^"]+)"( )?/>#<attr name="\1"/>#g' {} + 2>/dev/null || true
    fi
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -qq -o "$j" -x 'META-INF/*' -d "$3" 2>/dev/null || [ $? -eq 11 ]; fi
    done
  done
}
unpack "$target/aar-files" "$target/aar" "$target/classes"
unpack "$target/aar-test-files" "$target/aar-test" "$target/test-classes"
java -cp "$target/tools/asm-9.8.jar" "$base/tools/CompileApi.java" "$android_all" "$target/classes"

# Every id an AAR's R.txt names, so that forward references in library layouts resolve.
{
  echo '<?xml version="1.0" encoding="utf-8"?><resources>'
  ls -d "$target"/aar/*/R.txt | grep -v '/com\.android\.support\.\|/android\.arch\.' | xargs cat 2>/dev/null | awk '$1=="int" && $2=="id" {print $3}' | sort -u | sed 's#.*#<item type="id" name="&"/>#'
  echo '</resources>'
} > "$target/aar-ids/values/ids.xml"

args=(); pkgs=()
for d in "$target"/aar/*/; do
  # the old support library's resources clash with androidx's in aapt: its classes only
  case $(basename "$d") in com.android.support.*|android.arch.*) continue ;; esac
  if [ -d "$d/res" ]; then
    args+=(-S "$d/res")
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$p" ] && pkgs+=("$p")
  fi
done
pkgs+=($(cat "$base/tools/extra-packages.txt" 2>/dev/null || true))
assets=(); [ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${args[@]}" -S "$target/aar-ids" \
  "${assets[@]}" -I "$fw" -J "$target/generated-sources/r" -F "$target/app-resources.ap_" \
  --extra-packages "$extra"
