#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the classes of every AAR dependency into target/classes,
# runs Debian's aapt over the app's res plus the libraries' res, writes R for the app and each library package,
# and the test config that tells Robolectric where the manifest and the resource apk are.
set -euo pipefail
base=$(cd "$(dirname "$0")/.." && pwd)
target=$base/target
app=com.welvirex.administrator.zdesapp
aars=$target/aars
gen=$target/generated-sources/r
mkdir -p "$aars" "$target/classes" "$gen"
res_args=(-S "$base/src/main/res")
pkgs=()
for aar in $(tr ':' ' ' < "$target/aars.txt"); do
  name=$(basename "$aar" .aar)
  dir=$aars/$name
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir"
    unzip -qq -o "$aar" -x 'META-INF*' -d "$dir" || [ $? -eq 11 ]
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      # exit 11: the jar has no META-INF to leave out
      [ ! -f "$jar" ] || unzip -qq -o "$jar" -d "$target/classes" -x 'META-INF/*' || [ $? -eq 11 ]
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 does not read some resources written by newer tools: rewrite the unpacked copy
      find "$dir/res" -name '*.xml' -path '*/values*' -exec sed -i -E \
        -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
        -e 's#<attr format="[^"]*" (name="android:[^"]*")#<attr \1#g' -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' \
        -e 's#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g' {} +
      find "$dir/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    fi
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && pkgs+=("$pkg")
  # the old support library's resources clash with androidx's of the same names, which stand in for them
  case "$aar" in */com/android/support/*) continue ;; esac
  [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors --max-res-version 30 \
  -M "$base/src/main/AndroidManifest.xml" -I /usr/share/android-framework-res/framework-res.apk \
  "${res_args[@]}" "${assets[@]}" -J "$gen" -F "$target/resources.ap_"
rfile=$gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$rfile"
types=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$rfile")
for pkg in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  [ "$pkg" = "$app" ] && continue
  out=$gen/${pkg//.//}/R.java
  mkdir -p "$(dirname "$out")"
  { echo "package $pkg;"; echo "public final class R {"
    for t in $types; do echo "  public static final class $t extends $app.R.$t {}"; done
    echo "}"; } > "$out"
done
mkdir -p "$target/test-classes/com/android/tools"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=$app
PROPS
