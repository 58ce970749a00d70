#!/bin/bash
# Build step (run by Maven in generate-sources): puts the classes of the AARs in target/aar on the
# class path and compiles the app's res with theirs into R and the resources apk Robolectric reads.
set -e
cd "$(dirname "$0")/target"
res=(-S ../src/main/res)
pkgs=
for aar in aar/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        if [ -f "$jar" ]; then unzip -qo "$jar" -d classes; fi
    done
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    if [ -s "$dir/R.txt" ]; then
        pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk \
    --custom-package cn.net.eldatia.liantigou.futures --extra-packages "${pkgs#:}" \
    -J generated-sources/r -F resources.ap_
