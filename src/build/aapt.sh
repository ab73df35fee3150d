#!/usr/bin/env bash
# Android resources -> R.java + resource apk with Debian's aapt (v1), for Robolectric.
# Run by Maven (exec-maven-plugin, generate-sources) after dependency:copy-dependencies
# has copied the AARs to <target>/aar/<scope>/.   Needs: aapt, unzip, sed.
# Usage: aapt.sh <basedir> <target>
set -euo pipefail
shopt -s nullglob
base=$1 out=$2
aapt=${AAPT:-aapt}
framework=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
manifest=$base/src/main/AndroidManifest.xml
apk=$out/resources.ap_

package_of() { sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$1" | head -n1; }

# unpack AAR $1 into a folder beside it (again only if it changed); its classes go to $2
unpack() {
  local aar=$1 dir=${1%.aar} sum
  sum=$(cksum < "$aar")
  if [ "$sum" != "$(cat "$dir.sum" 2>/dev/null)" ]; then
    rm -rf "$dir" && unzip -q "$aar" -d "$dir"
    if [ -d "$dir/res" ]; then  # aapt v1 does not know aapt2's <id name="x"/> shorthand
      find "$dir/res" -path '*/values*/*.xml' -exec sed -i 's|<id name=\("[^"]*"\)/>|<item type="id" name=\1/>|g' {} +
    fi
    echo "$sum" > "$dir.sum"
  fi
  if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d "$2"; fi
}

res=() pkgs=()
for aar in "$out"/aar/compile/*.aar "$out"/aar/runtime/*.aar; do
  unpack "$aar" "$out/classes"
  if [ -d "${aar%.aar}/res" ]; then res+=(-S "${aar%.aar}/res"); fi
  pkgs+=("$(package_of "${aar%.aar}/AndroidManifest.xml")")
done
for aar in "$out"/aar/test/*.aar; do  # androidx.test:monitor etc., needed by Robolectric
  unpack "$aar" "$out/test-classes"
done

# aapt again only when the manifest, src/main/res or an AAR changed
sig=$( { cksum "$manifest" "$out"/aar/*/*.sum; find "$base/src/main/res" -type f -exec cksum {} + | sort; } | cksum)
if [ "$sig" != "$(cat "$apk.sum" 2>/dev/null)" ]; then
  rm -rf "$out/generated-sources/r" && mkdir -p "$out/generated-sources/r"
  "$aapt" package -f -m --auto-add-overlay -M "$manifest" -I "$framework" \
    -S "$base/src/main/res" "${res[@]}" --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -J "$out/generated-sources/r" -F "$apk"
  echo "$sig" > "$apk.sum"
fi

# Robolectric's build-system API: binary resources from that apk
mkdir -p "$out/test-classes/com/android/tools"
printf '%s\n' "android_merged_manifest=$manifest" "android_resource_apk=$apk" \
  "android_custom_package=$(package_of "$manifest")" \
  > "$out/test-classes/com/android/tools/test_config.properties"
