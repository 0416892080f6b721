#!/usr/bin/env bash
# Compiles the app's resources with Debian's aapt: a first run lists what res/ defines, PublicXml
# pins each of those to the id in R.java, a second run writes the resource apk Robolectric loads
# and the R classes of the two AAR libraries.
# Usage: aapt.sh FRAMEWORK_RES AAR_DIR TARGET_DIR
set -euo pipefail
framework=$1 aars=$2 target=$3
out=$target/aapt
rm -rf "$out" && mkdir -p "$out/symbols" "$out/gen" "$target/generated-sources/r"
res=(-S src/main/res -S "$aars/ultra-ptr/res" -S "$aars/roundedimageview/res")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
    -I "$framework" -J "$out/gen" --output-text-symbols "$out/symbols"
java src/build/PublicXml.java src/main/java/com/garvatra/garvatra/R.java "$out/symbols/R.txt" \
    "$out/public/values/public.xml" src/main/res "$aars/ultra-ptr/res" "$aars/roundedimageview/res"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S "$out/public" "${res[@]}" \
    -I "$framework" -J "$target/generated-sources/r" -F "$out/resources.ap_" \
    --custom-package in.srain.cube.views.ptr --extra-packages com.makeramen.roundedimageview
