#!/usr/bin/env bash
# Run by the pom in generate-sources: puts the AARs' classes on the classpath, relocates the androidx
# lifecycle classes to the android.arch names that support 28 uses, and makes R and target/app.ap_ with aapt.
# $1: jarjar's classpath.
set -euo pipefail
cd target
rm -rf aarx lifecycle && mkdir -p aarx lifecycle classes test-classes generated-sources/r
packages=""
res=()
for scope in compile test; do
    dest=classes; [ "$scope" = test ] && dest=test-classes
    for aar in aar/$scope/*.aar; do
        [ -e "$aar" ] || continue
        dir=aarx/$(basename "$aar" .aar)
        unzip -qo "$aar" -d "$dir"
        case "$aar" in
            */lifecycle-*|*/core-runtime-*) unzip -qo "$dir/classes.jar" -d lifecycle -x 'META-INF/*' ;;
            *) unzip -qo "$dir/classes.jar" -d "$dest" -x 'META-INF/*' ;;
        esac
        for lib in "$dir"/libs/*.jar; do [ -e "$lib" ] && unzip -qo "$lib" -d "$dest" -x 'META-INF/*'; done
        if [ "$scope" = compile ]; then
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
        fi
    done
done
for jar in aar/jars/*.jar; do unzip -qo "$jar" -d lifecycle -x 'META-INF/*'; done
(cd lifecycle && jar cf ../lifecycle.jar .)
printf 'rule androidx.lifecycle.** android.arch.lifecycle.@1\nrule androidx.arch.core.** android.arch.core.@1\n' > jarjar.rules
java -cp "$1" org.pantsbuild.jarjar.Main process jarjar.rules lifecycle.jar lifecycle-arch.jar
unzip -qo lifecycle-arch.jar -d classes -x 'META-INF/*'
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk -S ../src/main/res "${res[@]}" \
    --extra-packages "${packages#:}" -J generated-sources/r -F app.ap_
