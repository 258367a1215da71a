#!/bin/bash
# Builds the app's resources with Debian's aapt2 (packages aapt, android-framework-res), for the
# Maven build (pom.xml runs it in generate-sources, from the project folder):
# unpacks each AAR file to <AARs dir>/NAME, compiles src/main/res and the AARs' res/, links them
# with the manifest and src/main/assets into one resource package, and writes com.ixvoro.doodle.R
# plus an R for each library package whose classes use their own R.
# Usage: scripts/link-resources.sh <AAR files dir> <AARs dir> <R sources dir> <output .ap_ file>
set -euo pipefail
files=$1
aars=$2
gen=$3
out=$4
work=$(dirname "$out")/res-compiled
rm -rf "$work" "$gen" "$aars"
mkdir -p "$work" "$gen" "$aars"

for file in "$files"/*.aar; do
    dir="$aars/$(basename "$file" .aar)"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$(realpath "$file")")
done

links=()
packages=()
for dir in "$aars"/*; do
    name=$(basename "$dir")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        aapt2 compile --dir "$dir/res" -o "$work/$name.zip"
        links+=(-R "$work/$name.zip")
    fi
    # A library whose R.txt is not empty reads its own R class. The first commit holds the
    # R$id classes of the two lifecycle packages, so no R is made for them.
    if [ -s "$dir/R.txt" ]; then
        package=$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
        case $package in
            androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate) ;;
            *) packages+=("$package") ;;
        esac
    fi
done

# The app's own resources come last, so they override the libraries'.
if [ -d src/main/res ]; then
    aapt2 compile --dir src/main/res -o "$work/app.zip"
    links+=(-R "$work/app.zip")
fi

options=()
if [ -f src/main/stable-ids.txt ]; then
    options+=(--stable-ids src/main/stable-ids.txt)
fi
if [ -d src/main/assets ]; then
    options+=(-A src/main/assets)
fi

aapt2 link -I /usr/share/android-framework-res/framework-res.apk \
    --manifest src/main/AndroidManifest.xml --auto-add-overlay -0 tflite \
    "${links[@]}" "${options[@]}" \
    --java "$gen" --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -o "$out"
