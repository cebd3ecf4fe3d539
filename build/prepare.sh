#!/usr/bin/env bash
# Build step, run by Maven at generate-sources: turns the AARs that Maven copied to target/aars
# into what javac and Robolectric read. Their classes go to target/classes (SmartRefreshLayout's
# moved from the old support-library names to androidx), their resources are packaged with the
# app's by Debian's aapt into target/resources.ap_, the R classes are generated into
# target/generated-sources/r, and Robolectric's test_config.properties points at the result.
set -euo pipefail
base=$(cd "$1" && pwd)
target=$base/target
# Resource sets aapt v1 can't read (a one-line values.xml of <id name=…/>): left out, their ids
# declared in the app's res, their R classes still generated.
skip_res=" activity lifecycle-runtime lifecycle-viewmodel savedstate "

mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res_args=()
packages=()
for aar in "$target"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir=$target/aar/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    if [[ $name == refresh-* ]]; then
      java -cp "$target/tools/*" "$base/build/Relocate.java" "$dir/classes.jar" "$target/classes"
    else
      unzip -q -o "$dir/classes.jar" -x 'META-INF/*' -d "$target/classes"
    fi
    for jar in "$dir"/libs/*.jar; do
      if [ -f "$jar" ]; then unzip -q -o "$jar" -x 'META-INF/*' -d "$target/classes"; fi
    done
    # aapt v1 takes a forward id reference only when it is written @+id/.
    if [ -d "$dir/res" ]; then
      find "$dir/res" -path '*layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
  if [ "$package" != com.bumptech.glide ]; then packages+=("$package"); fi
  if [ -d "$dir/res" ] && [[ $skip_res != *" ${name%-*} "* ]]; then res_args+=(-S "$dir/res"); fi
done

assets=()
if [ -d "$base/src/main/assets" ]; then assets=(-A "$base/src/main/assets"); fi
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_" \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)"

config=$target/test-classes/com/android/tools
mkdir -p "$config"
{
  echo "android_merged_manifest=$base/src/main/AndroidManifest.xml"
  echo "android_resource_apk=$target/resources.ap_"
  if [ -d "$base/src/main/assets" ]; then echo "android_merged_assets=$base/src/main/assets"; fi
  echo "android_custom_package=cc.manga.www"
} > "$config/test_config.properties"
