#!/usr/bin/env bash
# Android resource + AAR step for the Maven build (run by exec-maven-plugin in generate-sources).
#
#   android-resources.sh BASEDIR BUILDDIR FRAMEWORK_RES_APK
#
# Inputs : BUILDDIR/aar/main-aars.txt, BUILDDIR/aar/test-aars.txt
#          (':'-separated AAR paths written by maven-dependency-plugin:build-classpath)
# Outputs: BUILDDIR/classes/...             classes.jar (+ libs/*.jar) of every main AAR
#          BUILDDIR/test-classes/...        classes of every test-only AAR (androidx.test:monitor)
#          BUILDDIR/generated-sources/r/... R.java for the app package and every library package
#          BUILDDIR/resources.ap_           compiled resources (what Robolectric loads)
#          BUILDDIR/test-classes/com/android/tools/test_config.properties
set -euo pipefail

base=$1
out=$2
framework=$3

manifest=$base/src/main/AndroidManifest.xml
aars=$out/aar
gen=$out/generated-sources/r
apk=$out/resources.ap_

command -v aapt >/dev/null || { echo "aapt not found: apt-get install -y aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework not found: apt-get install -y android-framework-res" >&2; exit 1; }

rm -rf "$aars/x" "$gen"
mkdir -p "$aars/x" "$gen" "$out/classes" "$out/test-classes"

# unzip, tolerating an empty jar (exit 1: warning)
unzip_into() {
  local rc=0
  unzip -qqo "$1" -d "$2" || rc=$?
  [ "$rc" -eq 0 ] || [ "$rc" -eq 1 ] || { echo "unzip $1 failed ($rc)" >&2; exit 1; }
}

app_pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$manifest" | head -n1)
res_args=()
[ -d "$base/src/main/res" ] && res_args+=(-S "$base/src/main/res")
extra=()
n=0

# explode LIST_FILE CLASSES_DIR WITH_RESOURCES
explode() {
  local list=$1 dest=$2 with_res=$3 aar dir pkg j files=()
  [ -s "$list" ] || return 0
  IFS=':' read -r -a files <<< "$(tr -d '\n' < "$list")"
  for aar in "${files[@]}"; do
    [ -n "$aar" ] || continue
    n=$((n + 1))
    dir=$aars/x/$(printf '%03d' "$n")-$(basename "$aar" .aar)
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip_into "$dir/classes.jar" "$dest"
    if [ -d "$dir/libs" ]; then
      for j in "$dir"/libs/*.jar; do [ -f "$j" ] && unzip_into "$j" "$dest"; done
    fi
    [ "$with_res" = yes ] || continue
    if [ -d "$dir/res" ] && [ -n "$(find "$dir/res" -type f -print -quit)" ]; then
      # AAPT2-era libraries write <id name="x"/>; aapt 1 only knows <item type="id" name="x"/>
      find "$dir/res" -path '*/values*' -name '*.xml' -exec \
        sed -i -E 's#<id( [^>]*[^/])?/>#<item type="id"\1/>#g; s#<id( [^>]*)>#<item type="id"\1>#g; s#</id>#</item>#g' {} +
      res_args+=(-S "$dir/res")
    fi
    # an R class is needed for every library that has resources (its bytecode reads R fields)
    if [ -s "$dir/R.txt" ] || { [ ! -f "$dir/R.txt" ] && [ -d "$dir/res" ]; }; then
      pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n1)
      if [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && [[ " ${extra[*]-} " != *" $pkg "* ]]; then
        extra+=("$pkg")
      fi
    fi
  done
}

explode "$aars/main-aars.txt" "$out/classes" yes
explode "$aars/test-aars.txt" "$out/test-classes" no
# a module-info.class in target/classes would turn the build modular; jar manifests are noise
for d in "$out/classes" "$out/test-classes"; do
  rm -rf "$d/module-info.class" "$d/META-INF/versions" "$d/META-INF/MANIFEST.MF"
done

cmd=(aapt package -f -m --auto-add-overlay
     -M "$manifest"
     "${res_args[@]}"
     -I "$framework"
     -J "$gen"
     -F "$apk")
extra+=(zenlanex.otherapps)  # the other-apps module reads its own R
[ ${#extra[@]} -gt 0 ] && cmd+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
[ -d "$base/src/main/assets" ] && cmd+=(-A "$base/src/main/assets")
"${cmd[@]}"

# Robolectric "binary resources" config, the file the Android Gradle plugin writes.
# Robolectric 4.18.1 reads only these three keys; assets are read from the apk (aapt -A).
cfg=$out/test-classes/com/android/tools
mkdir -p "$cfg"
{
  echo "android_merged_manifest=$manifest"
  echo "android_resource_apk=$apk"
  echo "android_custom_package=$app_pkg"
} > "$cfg/test_config.properties"

echo "android-resources: $n AARs, ${#extra[@]} library R packages, $(basename "$apk") written"
