#!/usr/bin/env bash
# Android part of the Maven build (generate-sources): unpacks every AAR that maven-dependency-plugin copied
# to target/aars, puts its classes on the class path (target/classes), links src/main/res plus every AAR's
# res/ with Debian's aapt against the API 29 framework, writes R for the app and each library package, and
# writes Robolectric's test_config.properties.
set -euo pipefail
framework=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
root=$PWD
t=$root/target
unpacked=$t/aar-unpacked
gen=$t/generated-sources/r
app_pkg=com.dalrira.speedmaster
mkdir -p "$unpacked" "$t/classes" "$t/generated-test-config/com/android/tools"
rm -rf "$gen" && mkdir -p "$gen"

# aapt v1 rejects some aapt2-era forms; patch the unpacked copies
patch_res() {
    local res=$1
    find "$res" -path '*/values*' -name '*.xml' -print0 | xargs -0 -r sed -i -E \
        -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g'
    find "$res" -name '*.xml' ! -path '*/values*' -print0 | xargs -0 -r sed -i -E 's#"@id/#"@+id/#g'
}

res_args=(-S "$root/src/main/res")
lib_pkgs=()
for aar in "$t"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$unpacked/$name
    if [ ! -f "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        [ -d "$dir/res" ] && patch_res "$dir/res"
        touch "$dir/.done"
    fi
    if [ ! -f "$dir/.classes" ]; then
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && unzip -q -o "$jar" -d "$t/classes"
        done
        touch "$dir/.classes"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        res_args+=(-S "$dir/res")
    fi
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ] && lib_pkgs+=("$pkg")
done

assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$root/src/main/AndroidManifest.xml" -I "$framework" "${res_args[@]}" "${assets[@]}" \
    -J "$gen" -F "$t/speedmaster.ap_"

# the app's R with open inner classes; each library package gets a small R whose classes extend them
app_r=$gen/${app_pkg//.//}/R.java
sed -i 's/public static final class/public static class/' "$app_r"
kinds=$(sed -n 's/.*public static class \([a-z_]*\) .*/\1/p' "$app_r")
for pkg in $(printf '%s\n' "${lib_pkgs[@]}" | sort -u); do
    out=$gen/${pkg//.//}
    mkdir -p "$out"
    {
        echo "package $pkg;"
        echo "public final class R {"
        for k in $kinds; do echo "    public static final class $k extends $app_pkg.R.$k {}"; done
        echo "}"
    } > "$out/R.java"
done

cat > "$t/generated-test-config/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_merged_assets=$root/src/main/assets
android_resource_apk=$t/speedmaster.ap_
android_custom_package=$app_pkg
PROPS
