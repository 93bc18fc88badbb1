#!/usr/bin/env bash
# Unpacks each AAR's classes onto the class path and makes every R class, R2 and the resource table with Debian's aapt.
#   bash src/build/android-resources.sh TARGET_DIR
set -eu
base=$(cd "$(dirname "$0")/../.." && pwd)
target=$1
aars="$target/aars"; work="$target/aar-unpacked"; gen="$target/gen"
mkdir -p "$work" "$target/classes" "$gen"
res_args=(); packages=com.ixrazo.core:com.ixrazo.ui_core:com.ixrazo.pay
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar); dir="$work/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do  # an empty jar is 22 bytes
      if [ -f "$jar" ] && [ "$(stat -c %s "$jar")" -gt 22 ]; then unzip -qo "$jar" -d "$target/classes"; fi
    done
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
  fi
done
if [ -d "$base/stubs/res" ]; then res_args+=(-S "$base/stubs/res"); packages="$packages:com.amap.api.navi"; fi
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$gen" --extra-packages "$packages" -F "$target/resources.ap_"
# The app has its own Manifest class in src/main/java, so aapt's copy goes.
rm -f "$gen/com/jalvinor/app/tengzhou/Manifest.java"
# ButterKnife's annotation constants: R2 is the app's R under that name.
r=$gen/com/jalvinor/app/tengzhou
sed 's/public final class R {/public final class R2 {/' "$r/R.java" > "$r/R2.java"
mkdir -p "$target/testres/com/android/tools"
cat > "$target/testres/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/resources.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.jalvinor.app.tengzhou
PROPS
