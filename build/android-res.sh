#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied, puts their jars into the class folders,
# and runs aapt to make the R classes and the resource package (target/resources.ap_).
# Called by maven-antrun-plugin: android-res.sh <build dir> <classes dir> <test classes dir>
set -euo pipefail
target=$1; classes=$2; testclasses=$3
aars=$target/aars
mkdir -p "$aars" "$classes" "$testclasses" "$target/generated-sources/r"

unpack() { # <aar folder> <class folder>
  for f in "$target/aar-files/$1"/*.aar; do
    [ -e "$f" ] || continue
    d=$aars/$(basename "$f" .aar)
    if [ ! -d "$d" ]; then mkdir -p "$d" && unzip -q -o "$f" -d "$d"; fi
    [ "$1" = test ] && [ -e "$target/aar-files/main/$(basename "$f")" ] && continue
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -e "$j" ]; then unzip -q -n "$j" -d "$2"; fi
    done
  done
  return 0
}
unpack main "$classes"
unpack test "$testclasses"

res=(-S src/main/res -S stubs/src/main/res)
pkgs=com.norretia.info.mobile.sdk:com.baidu.idl.face.platform.ui
for f in "$target/aar-files/main"/*.aar; do
  d=$aars/$(basename "$f" .aar)
  if [ -s "$d/R.txt" ]; then
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
  fi
  [ -d "$d/res" ] && res+=(-S "$d/res")
done
mkdir -p src/main/assets
aapt package -f -m --auto-add-overlay --no-version-vectors --extra-packages "$pkgs" \
  -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"
