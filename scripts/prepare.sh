#!/usr/bin/env bash
# Runs at generate-sources: jetifies support-library AARs, puts every AAR's classes on the class path,
# makes R (app, jinrong.common and the libraries') with Debian's aapt, and tells Robolectric where the resources are.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
CACHE="${HOME}/.cache/jywh-jetified"
mkdir -p "$CACHE" "$T/classes" "$T/test-classes" "$T/generated-sources/r" "$T/test-config/com/android/tools"
rm -rf "$T/aar"

# 1. jetify the AARs that still name android.support classes (cached by file name)
todo=()
for scope in main test; do
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f")
    [ -e "$CACHE/$name" ] && continue
    tmp=$(mktemp -d); unzip -q -o "$f" classes.jar -d "$tmp" 2>/dev/null || true
    if [ -e "$tmp/classes.jar" ] && [ "$(unzip -p "$tmp/classes.jar" | grep -ac 'android/support/')" != 0 ]; then
      todo+=("$f" "$CACHE/$name")
    else
      cp "$f" "$CACHE/$name"
    fi
    rm -rf "$tmp"
  done
done
if [ ${#todo[@]} -gt 0 ]; then
  java -cp "$T/jetifier/*" scripts/Jetify.java "${todo[@]}"
fi

# 2. unpack: classes into target/classes (test-only AARs into target/test-classes), res and manifests kept for aapt
res_args=()
pkgs=("com.velralio.jinrong.common")
main_names=$(ls "$T/aar-files/main")
for scope in main test; do
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    name=$(basename "$f" .aar)
    if [ "$scope" = test ] && echo "$main_names" | grep -qx "$name.aar"; then continue; fi
    d="$T/aar/$name"; mkdir -p "$d"
    unzip -q -o "$CACHE/$name.aar" -d "$d"
    out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -e "$j" ] && unzip -q -o "$j" -d "$out" -x 'META-INF/*' 2>/dev/null || true
    done
    if [ "$scope" = main ]; then
      [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
      p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
      [ -n "$p" ] && [ -d "$d/res" ] && pkgs+=("$p")
    fi
  done
done

# 3. R classes and the resource apk
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.apk" \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")"

# 4. where Robolectric finds the manifest and resources
cat > "$T/test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.apk
android_custom_package=com.velralio.jywh
PROPS
