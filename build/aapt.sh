#!/usr/bin/env bash
# Unpacks the AARs (classes into the classes folder, res/ for aapt), then makes R.java for the app
# and every AAR package, and <target>/resources.ap_, with Debian's aapt.
# Usage: aapt.sh <folder of .aar files> <target dir> <classes dir> <framework-res.apk>
set -euo pipefail
aars=$1 target=$2 classes=$3 framework=$4
root=$(cd "$(dirname "$0")/.." && pwd)
gen=$target/generated-sources/aapt
mkdir -p "$gen" "$classes"
res=() pkgs=()
for aar in "$aars"/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
    [ -d "$dir/res" ] || continue
    res+=(-S "$dir/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
done
rm -rf "$classes/META-INF"
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay \
    -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${res[@]}" \
    -A "$root/src/main/assets" -I "$framework" \
    -J "$gen" -F "$target/resources.ap_" --extra-packages "$extra"
# The app keeps its own Manifest.java for the C2D permission.
rm -f "$gen/com/elbelio/hitachievents/Manifest.java"
