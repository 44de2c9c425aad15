#!/usr/bin/env bash
# The part of an Android build that Maven has no plugin for, run in generate-sources:
#  1. unpacks each AAR that maven-dependency-plugin copied (classes.jar and libs/*.jar into the class folders),
#  2. rewrites the three things in AAR resources that aapt v1 rejects,
#  3. links src/main/res with every AAR's res/ through Debian's aapt against framework-res.apk,
#     writing R for the app's own packages and resources.ap_ for Robolectric,
#  4. writes each AAR's own R class from its R.txt, with the ids the app's R.txt gave them.
# Usage: android.sh <build dir> <framework-res.apk> <classes dir> <test classes dir>
set -euo pipefail
build=$1 framework=$2 classes=$3 test_classes=$4
base=$(cd "$(dirname "$0")/.." && pwd)
own=com.dorreno.lib_base:com.dorreno.lib_common:com.dorreno.lib_call:com.dorreno.lib_community:com.dorreno.lib_home:com.dorreno.lib_mine:com.dorreno.lib_web:com.netease.nim.uikit

mkdir -p "$build/exploded" "$build/gen" "$build/assets" "$classes" "$test_classes"

explode() { # $1 folder of AARs, $2 class folder
    local aar name dir jar
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        name=$(basename "$aar" .aar)
        dir=$build/exploded/$name
        if [ ! -f "$dir/.done" ]; then
            rm -rf "$dir" && mkdir -p "$dir"
            unzip -q -o "$aar" -d "$dir"
            if [ -d "$dir/res" ]; then
                find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                    -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                    -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
                    -e 's#<attr format="[^"]*"[[:space:]]+name="android:#<attr name="android:#g' {} +
                find "$dir/res" -name '*.xml' -not -path '*/values*' -exec sed -i -e 's#"@id/#"@+id/#g' {} +
            fi
            touch "$dir/.done"
        fi
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -qq -o "$jar" -x 'META-INF/*' -d "$2" 2>/dev/null || [ $? = 11 ]; }
        done
        [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$build/assets/"
        echo "$dir" >> "$build/aars.txt"
    done
}
: > "$build/aars.txt"
explode "$build/aar" "$classes"
explode "$build/aar-test" "$test_classes"
[ -d "$base/src/main/assets" ] && cp -r "$base/src/main/assets/." "$build/assets/"

res_args=(-S "$base/src/main/res")
while read -r dir; do # the old support library's resources are androidx's again under the same names
    case $dir in */com.android.support.*) continue ;; esac
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done < "$build/aars.txt"

rm -rf "$build/gen" && mkdir -p "$build/gen" "$build/symbols"
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" -A "$build/assets" \
    -I "$framework" -J "$build/gen" --extra-packages "$own" \
    --output-text-symbols "$build/symbols" -F "$build/resources.ap_"

# One R per AAR package, holding the symbols of its R.txt with the app's ids.
while read -r dir; do
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && [ -s "$dir/R.txt" ] || continue
    out=$build/gen/${pkg//.//}/R.java
    [ -f "$out" ] && continue
    mkdir -p "$(dirname "$out")"
    awk -v pkg="$pkg" '
        FNR == NR { key = $2 " " $3; sub(/^[^ ]+ [^ ]+ [^ ]+ /, ""); value[key] = $0; next }
        { key = $2 " " $3; if (!(key in value)) next; types[$2]; line[$2] = line[$2] "        public static " $1 " " $3 " = " value[key] ";\n" }
        END {
            print "package " pkg ";\n\npublic final class R {"
            for (t in types) print "    public static final class " t " {\n" line[t] "    }"
            print "}"
        }' "$build/symbols/R.txt" "$dir/R.txt" > "$out"
done < "$build/aars.txt"
