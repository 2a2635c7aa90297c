#!/usr/bin/env bash
# Unpacks the AAR dependencies listed in target/aar-classpath.txt (their classes into target/classes,
# where javac and the tests see them), then has Debian's aapt make R and target/resources.ap_ from
# src/main/res and the AARs' res. Argument: the own packages (colon-separated) that get an R too.
set -euo pipefail
out=target/aars; gen=target/generated-sources/r
rm -rf "$out" "$gen"; mkdir -p "$out" "$gen" target/classes
res_args=(); pkgs="$1"
for aar in $(tr ':' '\n' < target/aar-classpath.txt | grep '\.aar$' || true); do
    d="$out/$(basename "$aar" .aar)"
    unzip -qo "$aar" -d "$d"
    for jar in "$d"/classes.jar "$d"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d target/classes
    done
    if [ -d "$d/res" ]; then
        # aapt 1 knows no <id name="x"/> shorthand in values files.
        find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i 's/<id name=/<item type="id" name=/g; s#</id>#</item>#g' {} +
        res_args+=(-S "$d/res")
        pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
    fi
done
assets=(); [ -d src/main/assets ] && assets=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    "${assets[@]}" -I /usr/share/android-framework-res/framework-res.apk -J "$gen" \
    -F target/resources.ap_ --extra-packages "$pkgs"
